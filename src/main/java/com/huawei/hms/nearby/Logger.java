package com.huawei.hms.nearby;

import android.util.Log;

/**
 * Log of the nearby SDK: every line goes to the platform log under a "Nearby_" tag.
 */
public final class Logger {
    private static final String PREFIX = "Nearby_";

    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(PREFIX + tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(PREFIX + tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(PREFIX + tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(PREFIX + tag, message);
    }
}
