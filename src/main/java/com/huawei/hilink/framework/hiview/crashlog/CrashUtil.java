package com.huawei.hilink.framework.hiview.crashlog;

import android.util.Log;

/**
 * 崩溃日志相关的工具方法
 *
 */
public class CrashUtil {
    /**
     * 获取Stack Trace字符串
     *
     * @param throwable throwable
     * @return string
     */
    public static String getStackTraceString(Throwable throwable) {
        // Returns an empty string for a null throwable, or when its cause chain holds an
        // UnknownHostException.
        return Log.getStackTraceString(throwable);
    }
}
