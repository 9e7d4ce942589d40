package com.huawei.iotplatform.security.e2esecurity.hichain.adapter.utils;

/**
 * AuthInfoType class, auth info type.
 */
public enum AuthInfoType {
    /**
     * Full Authentication Information.
     */
    FULL_AUTH_INFO(0),
    /**
     * Lightweight Authentication Information.
     */
    LITE_AUTH_INFO(1),
    /**
     * Signed Authentication Information.
     */
    SIGNED_AUTH_INFO(2),
    ;

    private int mValue;

    AuthInfoType(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static AuthInfoType fromValue(int value) {
        // Negative, zero and out-of-range values all fall back to FULL_AUTH_INFO. Indexing
        // values() by value only works while codes equal declaration order.
        if (value >= values().length || value <= FULL_AUTH_INFO.mValue) {
            return FULL_AUTH_INFO;
        }
        return values()[value];
    }
}
