package com.huawei.hms.nearby.message;

/**
 * One beacon message in a get result: the attachment it came from, its namespace, type and value,
 * and what changed about its beacon.
 */
public class CloudBeaconMsgResponseInfo {
    private String attachmentId;

    private String namespace;

    private String type;

    private String value;

    private boolean isFound;

    private boolean isNew;

    private boolean isDistanceChanged;

    private boolean isSignalChanged;

    public String getAttachmentId() {
        return attachmentId;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public boolean isFound() {
        return isFound;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isDistanceChanged() {
        return isDistanceChanged;
    }

    public boolean isSignalChanged() {
        return isSignalChanged;
    }
}
