/*
 * Plain holder for a command payload together with the phone UUID and the timestamp that go with
 * it, all kept as strings and set and read through bare accessors.
 */
package com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity;

/**
 * Sensitive command data
 *
 */
public class SensitiveCommand {
    private String mCommandData;

    private String mPhoneUuid;

    /**
     * The timestamp is stored exactly as given, and no format is checked here.
     */
    private String mTimestamp;

    public String getCommandData() {
        return mCommandData;
    }

    public String getPhoneUuid() {
        return mPhoneUuid;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public void setCommandData(String commandData) {
        mCommandData = commandData;
    }

    public void setPhoneUuid(String phoneUuid) {
        mPhoneUuid = phoneUuid;
    }

    public void setTimestamp(String timestamp) {
        this.mTimestamp = timestamp;
    }
}
