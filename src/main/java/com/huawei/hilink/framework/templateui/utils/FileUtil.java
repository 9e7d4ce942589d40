/*
 * Reads an input stream to its end and returns its bytes decoded as UTF-8 text. A null stream or a
 * read failure gives an empty string. The stream is consumed in fixed-size chunks into an
 * in-memory buffer, and afterwards both the buffered wrapper and the output buffer are handed to
 * IoUtils for closing.
 */
package com.huawei.hilink.framework.templateui.utils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件操作工具类
 *
 */
public class FileUtil {
    public static final String TAG = FileUtil.class.getSimpleName();
    public static final int BUFFER_SIZE = 4096;
    public static final int END_OF_STREAM = -1;
    public static final int OFFSET_START = 0;
    public static final String DEFAULT_CHARSET = "utf-8";

    /**
     * 将输入流里的内容转为string
     * @param is 输入流
     * @return 内容
     */
    public static String getContent(InputStream is) {
        if (is == null) {
            Log.warn(TAG, "The input stream is null!");
            return "";
        }
        InputStream inStream = new BufferedInputStream(is);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int length;
            // Decoding waits until all bytes are gathered, so a multi-byte character split across
            // two 4096-byte reads is still decoded whole.
            while ((length = inStream.read(buffer)) != END_OF_STREAM) {
                outStream.write(buffer, OFFSET_START, length);
            }
            return outStream.toString(DEFAULT_CHARSET);
        } catch (IOException e) {
            Log.error(TAG, "Read write stream failed!");
            return "";
        } finally {
            IoUtils.closeOutStream(outStream);
            IoUtils.closeInStream(inStream);
        }
    }
}
