package com.huawei.hms.nearby.message;

import com.huawei.hms.nearby.Logger2;

import unnamed.JsonField;

/**
 * Every field but mIsFound carries a JsonField key.
 */
public class CloudAppMsgResponseInfo implements Cloneable {
    @JsonField("msgId")
    private int mMsgId;

    @JsonField("msgTag")
    private String mMsgTag;

    @JsonField("msgData")
    private String mMsgData;

    @JsonField("msgSeq")
    private int mMsgSeq;

    private boolean mIsFound;

    @Override
    public CloudAppMsgResponseInfo clone() {
        CloudAppMsgResponseInfo result;
        try {
            result = (CloudAppMsgResponseInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger2.debug("CloudAppMsgResponseInfo", "Clone Exception!");
            result = null;
        }
        return result;
    }

    public boolean isFound() {
        return mIsFound;
    }

    public String getMsgData() {
        return mMsgData;
    }

    public int getMsgId() {
        return mMsgId;
    }

    public int getMsgSeq() {
        return mMsgSeq;
    }

    public String getMsgTag() {
        return mMsgTag;
    }
}
