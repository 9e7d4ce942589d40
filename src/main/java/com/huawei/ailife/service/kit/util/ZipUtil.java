/*
 * Turns text into GZIP-compressed, Base64-encoded text and back, entirely in memory. compress
 * takes the UTF-8 bytes of the string, writes them through a GZIPOutputStream into a byte buffer
 * and Base64-encodes the result. uncompress decodes the Base64, inflates it in fixed-size chunks
 * and rebuilds a UTF-8 string. Both methods return an empty string for empty input and after an
 * IOException, which is only logged, so the caller cannot tell the two cases apart. The class
 * holds no state beyond its constants.
 */
package com.huawei.ailife.service.kit.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import unnamed.AiLifeKitLog;

/**
 * 压缩工具
 */
public class ZipUtil {
    /**
     * Chunk size for reads during uncompress; 3000 inflated bytes arrive as reads of 1024, 1024
     * and 952 bytes before read returns -1.
     */
    public static final int BUFFER_SIZE = 1024;

    public static final String TAG = ZipUtil.class.getSimpleName();

    /**
     * GZIP压缩
     *
     * @param data 输入数据
     * @return 压缩并base64编码后的数据
     */
    public static String compress(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        if (bytes == null || bytes.length == 0) {
            return "";
        }

        GZIPOutputStream gzip = null;
        ByteArrayOutputStream bos = null;
        String base64 = "";
        try {
            bos = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(bos);
            gzip.write(bytes);
            // finish写出剩余的压缩数据，之后才能读取完整结果
            gzip.finish();
            // Base64.DEFAULT wraps the output with line breaks, so the text may span several
            // lines; uncompress decodes with the same flag.
            base64 = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            AiLifeKitLog.debug(true, TAG, "compress, size:", base64.length());
        } catch (IOException e) {
            AiLifeKitLog.error(true, TAG, "compress exception");
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    AiLifeKitLog.error(true, TAG, "compress, zip stream close exception");
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    AiLifeKitLog.error(true, TAG, "compress, byte stream close exception");
                }
            }
        }
        return base64;
    }

    /**
     * GZIP解压
     *
     * @param base64 base64格式编码的压缩数据
     * @return 解压后的数据
     */
    public static String uncompress(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return "";
        }
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        if (bytes == null || bytes.length == 0) {
            return "";
        }

        GZIPInputStream gzip = null;
        ByteArrayInputStream bis = null;
        ByteArrayOutputStream bos = null;
        String result = "";
        try {
            bos = new ByteArrayOutputStream();
            bis = new ByteArrayInputStream(bytes);
            // The constructor reads the GZIP header at once, so input that decodes from Base64 but
            // is not GZIP data fails here with an IOException and yields an empty result.
            gzip = new GZIPInputStream(bis);
            int len;
            byte[] buf = new byte[BUFFER_SIZE];
            while ((len = gzip.read(buf)) >= 0) {
                bos.write(buf, 0, len);
            }
            // Decoding the collected bytes once, not per chunk, keeps intact any multi-byte UTF-8
            // character that straddles a 1024-byte boundary.
            result = bos.toString(StandardCharsets.UTF_8.name());
            AiLifeKitLog.debug(true, TAG, "uncompress, size:", result.length());
        } catch (IOException e) {
            AiLifeKitLog.error(true, TAG, "uncompress exception");
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    AiLifeKitLog.error(true, TAG, "zip stream close exception");
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    AiLifeKitLog.error(true, TAG, "byte in stream close exception");
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    AiLifeKitLog.error(true, TAG, "byte out stream close exception");
                }
            }
        }
        return result;
    }

}
