/*
 * Serializable notification record holding a device address, a result code and a show id, which
 * are read and written through plain accessors.
 */
package com.huawei.hilink.framework.fa.entity;

import java.io.Serializable;

import unnamed.StringBuilderUtil;

/**
 * The type Notify info.
 */
public class NotifyInfo implements Serializable {
    /**
     * A fixed serialVersionUID lets Java serialization read stored or passed instances after
     * recompiling, provided the fields stay compatible.
     */
    private static final long serialVersionUID = -7052989856613920793L;

    private String mDeviceAddress;

    private int mResultCode;

    private int mShowId;

    public String getDeviceAddress() {
        return mDeviceAddress;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public int getShowId() {
        return mShowId;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.mDeviceAddress = deviceAddress;
    }

    public void setResultCode(int resultCode) {
        this.mResultCode = resultCode;
    }

    public void setShowId(int showId) {
        this.mShowId = showId;
    }

    @Override
    public String toString() {
        // Only showId and resultCode appear in the text; the device address is left out.
        return StringBuilderUtil.appendAndFinish(new StringBuilder("NotifyInfo{showId='").append(mShowId)
                .append("', resultCode='"), mResultCode, "'}");
    }
}
