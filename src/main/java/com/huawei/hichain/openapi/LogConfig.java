/*
 * Static setters that choose which InterfaceLog LogHolder.log holds: setLog installs a
 * caller-supplied logger, while setLogPath points FileLogger at a device_auth subfolder and
 * selects FileLogger.INSTANCE. Null or empty input is only reported through android.util.Log and
 * changes nothing.
 */
package com.huawei.hichain.openapi;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import unnamed.FileLogger;
import unnamed.LogHolder;

public final class LogConfig {
    private static final String TAG = "LogConfig";

    private LogConfig() {
        /* do nothing */
    }

    public static void setLog(InterfaceLog log) {
        if (log != null) {
            LogHolder.log = log;
        } else {
            Log.e(TAG, "log object is null");
        }
    }

    public static void setLogPath(String logPath) {
        if (!TextUtils.isEmpty(logPath)) {
            synchronized (FileLogger.PENDING_LOCK) {
                // Both assignments happen under FileLogger.PENDING_LOCK; for example, with the
                // Unix separator "/data/x" becomes "/data/x/device_auth/".
                FileLogger.logDir = logPath + File.separator + "device_auth" + File.separator;
                LogHolder.log = FileLogger.INSTANCE;
            }
        } else {
            Log.e(TAG, "log path is null or is empty");
        }
    }
}
