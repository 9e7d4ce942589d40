package com.huawei.hms.nearby;

import android.os.Build;

/**
 * Platform level check of the nearby SDK: it runs from API level 21 on.
 */
public final class SdkCompat {
    public static final boolean isApiLevelSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    private SdkCompat() {
    }

    public static void checkSdk() {
        if (!isApiLevelSupported) {
            throw new UnsupportedOperationException("nearby needs android api level 21 or higher");
        }
    }
}
