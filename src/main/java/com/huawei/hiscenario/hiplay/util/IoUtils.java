package com.huawei.hiscenario.hiplay.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Closing of streams without throwing.
 */
public final class IoUtils {
    private static final String TAG = "IoUtils";

    private IoUtils() {
    }

    /**
     * Null is ignored; a failure to close is only logged.
     */
    public static void closeInStream(InputStream inputStream) {
        if (inputStream == null) {
            return;
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            LogUtil.error(TAG, "close input stream failed");
        }
    }
}
