package com.huawei.hichain.inner.common.utils;

import android.os.Build;

import java.util.Locale;

/**
 * What the device is: HiChainFramework chooses the in-app auth service unless the device is a
 * Huawei system on a platform other than kona.
 */
public final class DeviceUtil {
    private static final String PLATFORM_KONA = "kona";

    private static final String MANUFACTURER_HUAWEI = "HUAWEI";

    private DeviceUtil() {
    }

    public static boolean isKONAPlatform() {
        return PLATFORM_KONA.equalsIgnoreCase(Build.BOARD) || PLATFORM_KONA.equalsIgnoreCase(Build.HARDWARE);
    }

    public static boolean isHuaweiSystem() {
        return Build.MANUFACTURER != null
                && MANUFACTURER_HUAWEI.equals(Build.MANUFACTURER.toUpperCase(Locale.ROOT));
    }
}
