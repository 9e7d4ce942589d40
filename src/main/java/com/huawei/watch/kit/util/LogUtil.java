package com.huawei.watch.kit.util;

import android.util.Log;

/**
 * Log of the watch kit.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
