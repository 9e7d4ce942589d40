/*
 * Converts between integer operation codes and enum constants: each constant stores its number for
 * toInt, and valueOf maps a number back.
 */
package com.huawei.iotplatform.appcommon.base.speke.inner;

public enum OperationCode {
    UNKNOWN(-1),
    AUTH_KEY_AGREEMENT(6);

    private static final int AUTH_KEY_AGREEMENT_VALUE = 6;
    private int mOperation;

    OperationCode(int paramInt) {
        mOperation = paramInt;
    }

    /**
     * Only 6 is matched; any other value, including -1, falls to the default and yields UNKNOWN.
     */
    public static OperationCode valueOf(int paramInt) {
        switch (paramInt) {
            case AUTH_KEY_AGREEMENT_VALUE:
                return AUTH_KEY_AGREEMENT;
            default:
                return UNKNOWN;
        }
    }

    public int toInt() {
        return mOperation;
    }
}
