/*
 * Masks sensitive content in msg, appends it to the caller's builder, then logs the builder's full
 * text under tag.
 */
package com.huawei.wisefunction.framework.invoker;

import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils2;

public final class ErrorLogAppender {
    public static void appendAndLog(String msg, StringBuilder builder, String tag) {
        builder.append(StringUtils2.maskSensitive(msg));
        Logger.error(tag, builder.toString());
    }
}
