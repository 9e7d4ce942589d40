/*
 * Identity kinds, each with an int code from getValue; UNKNOWN uses -1.
 */
package com.huawei.iotplatform.appcommon.base.speke.api.entity;

public enum IdentityType {
    /**
     * 未知
     */
    UNKNOWN(-1),
    DEVICE(0),
    USER(1);

    private int mValue;

    IdentityType(int paramInt) {
        mValue = paramInt;
    }

    public int getValue() {
        return mValue;
    }
}
