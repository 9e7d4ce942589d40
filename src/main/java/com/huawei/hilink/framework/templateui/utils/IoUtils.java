package com.huawei.hilink.framework.templateui.utils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Closes streams without throwing.
 */
public final class IoUtils {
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
            Log.error(TAG, "closeInStream error");
        }
    }

    /**
     * Closes the stream; null is ignored and a failure is only logged.
     *
     * @param outputStream the stream to close
     */
    public static void closeOutStream(OutputStream outputStream) {
        if (outputStream == null) {
            return;
        }
        try {
            outputStream.close();
        } catch (IOException exception) {
            Log.error(TAG, "closeOutStream error");
        }
    }
}
