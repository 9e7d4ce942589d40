/*
 * Appends a masked copy of the message to the caller's builder and logs the builder's full text as
 * an error.
 */
package com.huawei.wisefunction.framework.invoker;

import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

public final class ErrorLogAppender {
    public static void appendAndLog(String msg, StringBuilder builder, String tag) {
        builder.append(StringUtils.maskSensitive(msg));
        Logger.error(tag, builder.toString());
    }
}
