/*
 * Collects the stream helpers the report code uses in one place. Every method except toInputStream
 * forwards to the FileUtil method of the same name, with the same null and false results on
 * failure.
 */
package com.huawei.wisefunction.report;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Thin delegates to FileUtil. toInputStream encodes as UTF-8, the same charset readString decodes
 * with.
 */
public class ReportStreams {
    /**
     * Returns a new in-memory stream over the UTF-8 bytes of content.
     */
    public static InputStream toInputStream(String content) {
        return new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
    }

    public static String readString(InputStream inputStream) {
        return FileUtil.readString(inputStream);
    }

    public static boolean writeStream(String filePath, InputStream inputStream) {
        return FileUtil.writeStream(filePath, inputStream);
    }

    public static InputStream openFileStream(String filePath) {
        return FileUtil.openFileStream(filePath);
    }
}
