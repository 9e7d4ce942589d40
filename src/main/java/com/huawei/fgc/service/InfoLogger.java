package com.huawei.fgc.service;

import com.huawei.wisefunction.util.Logger;

/**
* Utility for emitting info-level logs with a shared prefix.
*/
public final class InfoLogger {

    /**
     * Joins prefix and message, then logs the result at info level under tag.
     */
    public static void logInfo(String prefix, String message, String tag) {
        Logger.info(tag, new StringBuilder(prefix).append(message).toString());
    }
}
