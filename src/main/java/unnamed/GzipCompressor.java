/*
 * Converts text to and from a Base64 string of its gzip-compressed UTF-8 bytes, so output of
 * compress can be given to uncompress to get the text back. Both methods return an empty string
 * for empty input and on any decoding or stream error, and log either the result length or the
 * failure.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipCompressor {
    public static final int BUFFER_SIZE = 1024;
    public static final String EMPTY = "";
    public static final String TAG = "p1a";

    public static String compress(String s) {
        if (TextUtils.isEmpty(s)) {
            return EMPTY;
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        if (bytes == null || bytes.length == 0) {
            return EMPTY;
        }
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
             GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {
            gzipOutputStream.write(bytes);
            // finish writes the gzip trailer before the buffer is read; without it the bytes would
            // be cut short, since the streams close only after this block.
            gzipOutputStream.finish();
            // Flag 0 is Base64.DEFAULT, which inserts line breaks into long output.
            String result = Base64.encodeToString(outputStream.toByteArray(), 0);
            HomeHubLog.info(TAG, new Object[]{"compress, size:", result.length()});
            return result;
        } catch (IOException ioException) {
            HomeHubLog.error(TAG, new Object[]{"compress exception"});
        }
        return EMPTY;
    }

    public static String uncompress(String s) {
        if (TextUtils.isEmpty(s)) {
            return EMPTY;
        }
        byte[] compressed;
        try {
            // Input that is not valid Base64 throws IllegalArgumentException and ends in an empty
            // string.
            compressed = Base64.decode(s, 0);
            if (compressed == null || compressed.length == 0) {
                return EMPTY;
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            HomeHubLog.error(TAG, new Object[]{ExceptionMessages.appendMessage(illegalArgumentException, new StringBuilder("uncompress exception "))});
            return EMPTY;
        }
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
             ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(compressed);
             GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream)) {
            byte[] buffer = new byte[1024];
            // Reads up to 1024 decompressed bytes at a time until read returns -1 at end of
            // stream; bad gzip data raises IOException and gives an empty string.
            while (true) {
                int read = gzipInputStream.read(buffer);
                if (read < 0) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            // Bytes are decoded only once all are collected, so a multi-byte UTF-8 character split
            // across reads stays intact.
            String result = byteArrayOutputStream.toString(StandardCharsets.UTF_8.name());
            HomeHubLog.info(TAG, new Object[]{"uncompress, size:", result.length()});
            return result;
        } catch (IOException ioException) {
            HomeHubLog.error(TAG, new Object[]{"uncompress exception"});
            return EMPTY;
        }
    }
}
