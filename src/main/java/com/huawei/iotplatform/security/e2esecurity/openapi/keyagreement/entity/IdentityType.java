/*
 * Identity kind paired with an integer code; getValue and fromValue convert between the two.
 */
package com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity;

/**
 * IdentityType指用户（设备）的身份标识类型。
 *
 */
public enum IdentityType {
    /**
     * 未知身份标识类型。
     */
    UNKNOWN(-1),
    /**
     * 设备的身份标识类型。
     */
    DEVICE(0),
    /**
     * 用户的身份标识类型。
     */
    USER(1);

    private int mValue;

    IdentityType(int value) {
        this.mValue = value;
    }

    /**
     * Only 0 and 1 map to named kinds; any other number, including -1, gives UNKNOWN, so
     * fromValue(getValue()) returns the same constant for every member.
     */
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
