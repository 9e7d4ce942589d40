/*
 * Holds one cloud message response: id, tag, data and sequence number mapped from JSON by Gson,
 * plus a found flag. clone gives a field-by-field copy.
 */
package com.huawei.hms.nearby.message;

import com.huawei.hms.nearby.Logger;

import com.google.gson.annotations.SerializedName;

/**
 * Every field but mIsFound carries a SerializedName key.
 */
public class CloudAppMsgResponseInfo implements Cloneable {
    @SerializedName("msgId")
    private int mMsgId;

    @SerializedName("msgTag")
    private String mMsgTag;

    @SerializedName("msgData")
    private String mMsgData;

    @SerializedName("msgSeq")
    private int mMsgSeq;

    /**
     * Nothing in this class assigns it; without a value it is false.
     */
    private boolean mIsFound;

    /**
     * Shallow copy through Object.clone that shares the immutable strings; because the class
     * implements Cloneable, the null fallback in the catch is not taken.
     */
    @Override
    public CloudAppMsgResponseInfo clone() {
        CloudAppMsgResponseInfo result;
        try {
            result = (CloudAppMsgResponseInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.debug("CloudAppMsgResponseInfo", "Clone Exception!");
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
