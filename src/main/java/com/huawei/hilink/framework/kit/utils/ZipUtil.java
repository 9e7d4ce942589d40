/*
 * Converts text to and from Base64 text holding its GZIP-compressed UTF-8 bytes, and uncompress
 * reverses compress. Every failure, like empty input, is logged and returned as an empty string,
 * so callers cannot tell an error from an empty payload. closeStreams releases the decompression
 * streams and logs close errors instead of throwing them.
 */
package com.huawei.hilink.framework.kit.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.hilink.framework.kit.log.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 解压缩字符串
 */
public class ZipUtil {
    /**
     * 日志标识
     */
    public static final String LOG_TAG = ZipUtil.class.getSimpleName();

    /**
     * 缓存区大小
     */
    public static final int BUFFER_SIZE = 1024;

    /**
     * Closes the GZIP reader before the byte streams beneath it. Each close is tried separately so
     * one failure does not skip the rest, and null arguments are skipped.
     */
    public static void closeStreams(ByteArrayOutputStream out,
            ByteArrayInputStream in, GZIPInputStream zipIn) {
        if (zipIn != null) {
            try {
                zipIn.close();
            } catch (IOException e) {
                Log.error(true, LOG_TAG, "client zip stream close exception");
            }
        }
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                Log.error(true, LOG_TAG, "client byte in stream close exception");
            }
        }
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                Log.error(true, LOG_TAG, "client byte out stream close exception");
            }
        }
    }

    /**
     * 压缩字符串
     *
     * @param unCompressStr 带压缩字符串
     * @return 压缩后字符串
     */
    public static String compress(String unCompressStr) {
        // Null or empty input returns an empty string, so compress("") gives "" rather than an
        // encoded GZIP header.
        if (TextUtils.isEmpty(unCompressStr)) {
            return "";
        }

        byte[] unCompressBytes = unCompressStr.getBytes(StandardCharsets.UTF_8);
        // 判断unCompressBytes是否为空
        if (unCompressBytes == null || unCompressBytes.length == 0) {
            return "";
        }

        ByteArrayOutputStream out = null;
        GZIPOutputStream zip = null;
        try {
            out = new ByteArrayOutputStream();
            zip = new GZIPOutputStream(out);
            zip.write(unCompressBytes);
            // finish writes the remaining compressed data and the GZIP trailer into out. Reading
            // out before this would give an incomplete stream.
            zip.finish();
            byte[] compressBytes = out.toByteArray();
            // Base64.DEFAULT inserts line breaks into long output, and uncompress decodes with the
            // same flag.
            String encodeString = Base64.encodeToString((compressBytes), Base64.DEFAULT);
            // Only the encoded length is logged, never the content.
            Log.info(true, LOG_TAG, "client compress, size:", encodeString.length());
            return encodeString;
        } catch (IOException e) {
            Log.error(true, LOG_TAG, "client compress exception");
            return "";
        } finally {
            // Closing in finally releases the deflater even when write or finish throws.
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    Log.error(true, LOG_TAG, "client compress, zip stream close exception");
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.error(true, LOG_TAG, "client compress, byte stream close exception");
                }
            }
        }
    }

    /**
     * 解压缩字符串
     *
     * @param compressedText 压缩字符串
     * @return 解压缩后的字符串
     */
    public static String uncompress(String compressedText) {
        if (TextUtils.isEmpty(compressedText)) {
            return "";
        }
        byte[] compressed = null;
        try {
            // Text that is not valid Base64 makes decode throw IllegalArgumentException, which is
            // mapped to an empty result.
            compressed = Base64.decode(compressedText, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.error(true, LOG_TAG, "throw IllegalArgumentException");
            return "";
        }

        if (compressed == null || compressed.length == 0) {
            return "";
        }

        ByteArrayOutputStream out = null;
        ByteArrayInputStream in = null;
        GZIPInputStream zipIn = null;
        try {
            out = new ByteArrayOutputStream();
            in = new ByteArrayInputStream(compressed);
            // The GZIPInputStream constructor reads the header at once, so data that is not GZIP
            // fails here with an IOException.
            zipIn = new GZIPInputStream(in);
            byte[] buffer = new byte[BUFFER_SIZE];
            int offset = -1;
            // read returns -1 only at end of stream, so the loop copies chunks of up to
            // BUFFER_SIZE bytes until then. A corrupt or truncated stream throws IOException
            // instead.
            while ((offset = zipIn.read(buffer)) >= 0) {
                out.write(buffer, 0, offset);
            }
            // Decoded as UTF-8 to match the encoding compress used.
            String uncompressedText = out.toString(StandardCharsets.UTF_8.name());
            Log.info(true, LOG_TAG, "client uncompress, size:", uncompressedText.length());
            return uncompressedText;
        } catch (IOException e) {
            Log.error(true, LOG_TAG, "client uncompress exception");
            return "";
        } finally {
            // Runs on success and failure alike, after the return value has been computed.
            closeStreams(out, in, zipIn);
        }
    }
}
