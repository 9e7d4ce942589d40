package com.huawei.wisefunction.action;

import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.Logger;

/**
 * create FgcActionException
 *
 */
public final class ActionExceptionFactory {
    private ActionExceptionFactory() {

    }

    /**
     * logAndCreateActionException
     *
     * @param prefix log tag
     * @param content log content
     * @param errorCode errorCode
     * @param exceptionMsg exception message
     * @return FgcActionException
     */
    public static FgcActionException logAndCreateActionException(String prefix, String content, int errorCode,
        String exceptionMsg) {
        Logger.error(prefix, content);
        return new FgcActionException(errorCode, exceptionMsg);
    }
}
