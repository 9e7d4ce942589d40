package com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity;

/**
 * OperationType, the kind of security operation carried by a message.
 */
public enum OperationType {
    /**
     * Unknown operation
     */
    UNKNOWN(0),

    /**
     * Bind operation
     */
    BIND(1),

    /**
     * sts negotiate operation
     */
    STS_NEGOTIATE(2),

    /**
     * share device operation
     */
    SHARE_DEVICE(3),

    /**
     * delete shared device operation
     */
    DELETE_SHARED_DEVICE(4),

    /**
     * unbind operation
     */
    UNBIND(5),

    /**
     * authentication key agreement operation
     */
    AUTH_KEY_AGREEMENT(6),

    /**
     * Register peer devices to security
     */
    REGISTER(7),

    /**
     * secure clone operation
     */
    SECURE_CLONE(8);

    private int mValue;

    OperationType(int value) {
        this.mValue = value;
    }

    /**
     * Get the OperationType from the integer value
     *
     * @param value the the integer value.
     * @return the OperationType
     */
    public static OperationType fromValue(int value) {
        // This relies on each constant's value equal to its ordinal. For example, 3 gives
        // SHARE_DEVICE, while 0, negatives and 9 or more give UNKNOWN. Declaring constants out of
        // value order would break the lookup.
        if (value < OperationType.values().length && value > UNKNOWN.mValue) {
            return OperationType.values()[value];
        }
        return UNKNOWN;
    }

    public int getValue() {
        return this.mValue;
    }
}
