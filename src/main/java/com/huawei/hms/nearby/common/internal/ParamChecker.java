package com.huawei.hms.nearby.common.internal;

/**
 * Parameter check of the nearby transfer calls.
 */
public final class ParamChecker {
    private ParamChecker() {
    }

    public static <T> T checkNotNull(T value) {
        return ParcelUtils.checkNotNull(value);
    }
}
