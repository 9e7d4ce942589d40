package com.huawei.hiscenario.common.util;

import com.huawei.hiscenario.common.newlog.FastLogger;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing of streams without throwing.
 */
public final class IoUtils {
    private IoUtils() {
    }

    /**
     * Null is ignored; a failure to close is only logged.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            FastLogger.error("close failed");
        }
    }
}
