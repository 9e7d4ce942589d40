package com.huawei.fgc.service;

import com.huawei.wisefunction.util.Logger;

/**
* Utility for emitting error-level logs with a shared prefix.
*/
public final class ErrorLogger {

    /**
     * Joins prefix and message, then logs the result at error level under tag.
     */
    public static void logError(String prefix, String message, String tag) {
        Logger.error(tag, new StringBuilder(prefix).append(message).toString());
    }
}
