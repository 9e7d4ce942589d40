/*
 * Caches the system font scale read from the application context's configuration, so repeated
 * lookups skip walking the resource chain. setSystemFontScale overwrites that cache directly.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.content.Context;

import unnamed.BaseDeviceEnvironment;

public class FontScaleUtil {
    public static final float FONT_LARGE_L1_VALUE = 1.44F;

    public static final float FONT_LARGE_L2_VALUE = 1.74F;

    public static final float FONT_LARGE_L3_VALUE = 1.99F;

    public static final float FONT_LARGE_L4_VALUE = 3.19F;

    public static final float MIN_SCALE = 0.0F;

    public static final float DEFAULT_SCALE = 0.1F;

    /**
     * A shared static cache that starts at 0.0. Any value at or below 0.1 counts as not yet read.
     */
    public static float cachedFontScale = MIN_SCALE;

    public static float getSystemFontScale() {
        // A cached value above 0.1 is returned as is: for 1.0, 1.0 - 0.0 = 1.0 > 0.1. A cache of
        // 0.0, or anything up to 0.1, falls through to a fresh read.
        if (cachedFontScale - MIN_SCALE > DEFAULT_SCALE) {
            return cachedFontScale;
        }

        Context context = BaseDeviceEnvironment.getAppContext();
        if (context == null) {
            // A missing context, Resources or configuration returns 0.1 without storing it, so the
            // next call tries the read again.
            return DEFAULT_SCALE;
        }
        if (context.getResources() == null) {
            return DEFAULT_SCALE;
        }
        if (context.getResources().getConfiguration() == null) {
            return DEFAULT_SCALE;
        }

        cachedFontScale = context.getResources().getConfiguration().fontScale;
        return cachedFontScale;
    }

    /**
     * Storing 0.1 or less makes the next getSystemFontScale call read the configuration again.
     */
    public static void setSystemFontScale(float fontSize) {
        cachedFontScale = fontSize;
    }
}
