// Stand-in for the secure SDK's SafePrintException (outside code): a message followed by a
// throwable's stack trace, as text for a log line.
package com.huawei.secure.android.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class SafePrintException {
    private SafePrintException() {
    }

    public static String getStackTrace(String message, Throwable throwable) {
        StringWriter writer = new StringWriter();
        if (message != null) {
            writer.append(message).append('\n');
        }
        if (throwable != null) {
            throwable.printStackTrace(new PrintWriter(writer));
        }
        return writer.toString();
    }
}
