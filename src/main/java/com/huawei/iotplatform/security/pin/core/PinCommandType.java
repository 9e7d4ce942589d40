/*
 * Maps integer command codes to PIN command types; only code 6 is recognised, and every other
 * code, including -1, resolves to UNKNOWN.
 */
package com.huawei.iotplatform.security.pin.core;

public enum PinCommandType {
    UNKNOWN(-1), AUTH_KEY_AGREEMENT(6);

    private static final int AUTH_KEY_AGREEMENT_CODE = 6;

    private int value;

    PinCommandType(int value) {
        this.value = value;
    }

    public static PinCommandType fromValue(int value) {
        // This constant must stay equal to the value given to AUTH_KEY_AGREEMENT.
        if (value != AUTH_KEY_AGREEMENT_CODE) {
            return UNKNOWN;
        }
        return AUTH_KEY_AGREEMENT;
    }


    public int getValue() {
        return value;
    }
}
