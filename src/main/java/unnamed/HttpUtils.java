/*
 * Stream and URL helpers. copyStream moves bytes through a 4096-byte buffer. readBytes builds on
 * copyStream to gather a whole stream into an array, closing the input afterwards. urlDecode
 * decodes a UTF-8 percent-encoded string and falls back to its input on failure.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;

/**
 * http能力
 *
 */
public class HttpUtils {
    public static final String TAG = "HttpUtils";
    public static final String CHARSET_UTF8 = "UTF-8";
    public static final int BUFFER_SIZE = 4096;

    /**
     * 流数据获取
     *
     * @param inputStream 流
     * @param outStream   数据流
     * @throws IOException 异常
     */
    public static void copyStream(final InputStream inputStream, final OutputStream outStream) throws IOException {
        // A null on either side makes this a silent no-op, and neither stream is closed here, so
        // the caller keeps ownership of both.
        if (inputStream == null || outStream == null) {
            return;
        }
        byte[] data = new byte[BUFFER_SIZE];
        int byteCount;
        // Only -1 means end of stream; each partial count is written exactly as read, so short
        // reads lose nothing.
        while ((byteCount = inputStream.read(data)) != -1) {
            outStream.write(data, 0, byteCount);
        }
    }

    /**
     * 读取流byte
     *
     * @param inputStream inputStream
     * @return byte数组
     */
    public static byte[] readBytes(final InputStream inputStream) {
        // A null input yields an empty array, never null.
        if (inputStream == null) {
            return new byte[0];
        }
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            copyStream(inputStream, outputStream);
            return outputStream.toByteArray();
        } catch (IOException e) {
            LogPrinterFacade.logVerbose(TAG, "toByteArray error");
        } finally {
            // The input is closed in finally on success and on failure, so callers must not reuse
            // it afterwards.
            try {
                inputStream.close();
            } catch (IOException e) {
                LogPrinterFacade.logDebug(TAG, "toByteArray close error");
            }
        }
        // Reached only after an IOException; bytes already copied are discarded.
        return new byte[0];
    }

    /**
     * 解码url
     *
     * @param url url
     * @return url
     */
    public static String urlDecode(final String url) {
        String temp = url;
        // Any exception, such as a malformed "%" sequence, returns the original string; a null url
        // throws inside decode and comes back as null.
        try {
            temp = URLDecoder.decode(url, HttpUtils.CHARSET_UTF8);
        } catch (Exception e) {
        }
        return temp;
    }
}
