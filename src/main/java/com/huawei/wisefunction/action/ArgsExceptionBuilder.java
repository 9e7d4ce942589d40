package com.huawei.wisefunction.action;

import com.huawei.wisefunction.exception.FgcActionArgsException;
import com.huawei.wisefunction.util.Logger;

/**
 * createArgsException
 *
 */
public final class ArgsExceptionBuilder {
    private ArgsExceptionBuilder() {

    }

    /**
     * appendLogAndCreateArgsException
     *
     * @param builder StringBuilder
     * @param prefix prefix
     * @param content logger content
     * @param tag Logger Tag
     * @param exceptionMsg exceptionMsg
     * @return FgcActionArgsException
     */
    public static FgcActionArgsException appendLogAndCreateArgsException(StringBuilder builder, String prefix,
        String content, String tag, String exceptionMsg) {
        // No separator is added, so prefix "VAssistant" needs content that starts with a space.
        builder.append(prefix);
        builder.append(content);
        Logger.error(tag, builder.toString());
        return new FgcActionArgsException(exceptionMsg);
    }
}
