package com.huawei.iotplatform.security.common.openapi;

import androidx.annotation.NonNull;

/**
 * Logging sink behind LogUtil, installed through LogConfig. LogUtil.debug drops its messages, so d
 * is never reached from LogUtil.
 */
public interface InterfaceLog {

    /**
     * Log output API for debugging.
     *
     * @param tag the tag
     * @param msg the msg
     */
    void d(String tag, @NonNull String msg);

    /**
     * Log error.
     *
     * @param tag the tag
     * @param msg the msg
     */
    void e(String tag, @NonNull String msg);

    /**
     * Log output API.
     *
     * @param tag the tag
     * @param msg the msg
     */
    void i(String tag, @NonNull String msg);

    /**
     * Log warn.
     *
     * @param tag the tag
     * @param msg the msg
     */
    void w(String tag, @NonNull String msg);
}
