package com.huawei.iotplatform.security.common.util;

import com.huawei.iotplatform.security.common.impl.NativeLogImpl;
import com.huawei.iotplatform.security.common.openapi.InterfaceLog;

import androidx.annotation.NonNull;

public final class LogUtil {

    /**
     * NativeLogImpl is used until setLog or LogConfig replaces it. There is one static sink for
     * the whole process.
     */
    private static InterfaceLog sLog = new NativeLogImpl();

    private LogUtil() {
    }

    /**
     * Set the log implementation.
     *
     * @param log the log
     */
    public static void setLog(@NonNull InterfaceLog log) {

        /**
         * assign the input log field to static field sLog
         */
        sLog = log;
    }

    /**
     * Log output API for debugging.
     *
     * @param tag the tag
     * @param msg the msg
     */
    public static void debug(String tag, @NonNull String msg) {
        // Debug output is disabled.
    }

    /**
     * Log error.
     *
     * @param tag the tag
     * @param msg the msg
     */
    public static void error(String tag, @NonNull String msg) {
        // error, info and warn forward to the current sink. debug is the only level that is
        // dropped.
        sLog.e(tag, msg);
    }

    /**
     * Log output API.
     *
     * @param tag the tag
     * @param msg the msg
     */
    public static void info(String tag, @NonNull String msg) {
        sLog.i(tag, msg);
    }

    /**
     * Log warn.
     *
     * @param tag the tag
     * @param msg the msg
     */
    public static void warn(String tag, @NonNull String msg) {
        sLog.w(tag, msg);
    }

}
