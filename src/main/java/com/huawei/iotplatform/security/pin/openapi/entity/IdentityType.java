/*
 * Maps integer identity codes to device or user identities, where fromValue turns any code other
 * than 0 or 1, such as 2, into UNKNOWN rather than failing.
 */
package com.huawei.iotplatform.security.pin.openapi.entity;

public enum IdentityType {
    UNKNOWN(-1),
    DEVICE(0),
    USER(1);

    private int mValue;

    IdentityType(int value) {
        this.mValue = value;
    }

    public static IdentityType fromValue(int value) {
        switch (value) {
            case 0:
                return DEVICE;
            case 1:
                return USER;
            default:
                return UNKNOWN;
        }
    }

    public int getValue() {
        return mValue;
    }
}
