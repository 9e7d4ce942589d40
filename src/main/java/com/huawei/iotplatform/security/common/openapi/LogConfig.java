package com.huawei.iotplatform.security.common.openapi;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.iotplatform.security.common.impl.LogImpl;
import com.huawei.iotplatform.security.common.util.LogUtil;

public final class LogConfig {

    private static final String TAG = "LogConfig";

    private LogConfig() {
    }

    /**
     * Set the logger.
     * @param log the log to be set.
     */
    public static void setLog(InterfaceLog log) {
        // A null logger is rejected here, so the current one stays in place. LogUtil.setLog itself
        // does no null check.
        if (log != null) {
            LogUtil.setLog(log);
        } else {
            // Reported through android.util.Log because the LogUtil sink is the thing being set.
            Log.e(TAG, "log object is null");
        }
    }

    /**
     * Set the log path.
     * @param logPath the log path to be set.
     */
    public static void setLogPath(String logPath) {
        // Any non-empty path replaces whatever logger was set before, including one given to
        // setLog. The last call wins.
        if (!TextUtils.isEmpty(logPath)) {
            LogUtil.setLog(LogImpl.getInstance(logPath));
        } else {
            Log.e(TAG, "log path is null or is empty");
        }
    }
}
