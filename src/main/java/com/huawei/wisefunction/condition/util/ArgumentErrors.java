package com.huawei.wisefunction.condition.util;

import com.huawei.wisefunction.util.Logger;

/**
 * Argument error creator.
 *
 */
public final class ArgumentErrors {
    /**
     * Log error and create IllegalArgumentException.
     *
     * @param tag TAG
     * @param errorLog the error log
     * @param errorMessage the error message
     * @return the IllegalArgumentException
     */
    public static IllegalArgumentException createErrorWithLog(String tag, String errorLog, String errorMessage) {
        // Logs and returns without throwing. Callers throw the result, so the log text and the
        // exception message can differ.
        Logger.error(tag, errorLog);
        return new IllegalArgumentException(errorMessage);
    }
}
