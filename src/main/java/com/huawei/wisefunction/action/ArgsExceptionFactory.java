package com.huawei.wisefunction.action;

import com.huawei.wisefunction.exception.FgcActionArgsException;
import com.huawei.wisefunction.util.Logger;

/**
 * create FgcActionArgsException
 *
 */
public final class ArgsExceptionFactory {
    /**
     * Static helpers only, so no instances are created.
     */
    private ArgsExceptionFactory() {

    }

    /**
     * logAndCreateArgsException
     *
     * @param prefix log tag
     * @param content log content
     * @param exceptionMsg exception message
     * @return FgcActionArgsException
     */
    public static FgcActionArgsException logAndCreateArgsException(String prefix, String content,
        String exceptionMsg) {
        Logger.error(prefix, content);
        return new FgcActionArgsException(exceptionMsg);
    }
}
