package com.huawei.hilink.framework.controlcenter.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Closes streams without throwing.
 */
public class IoUtils {
    private static final String TAG = "IoUtils";

    private IoUtils() {
    }

    /**
     * Closes the stream; null is ignored and a failure is only logged.
     *
     * @param inputStream the stream to close
     */
    public static void closeInStream(InputStream inputStream) {
        if (inputStream == null) {
            return;
        }
        try {
            inputStream.close();
        } catch (IOException exception) {
            LogUtil.error(TAG, "closeInStream error");
        }
    }
}
