/*
 * Reads a whole input stream into a UTF-8 string. A null stream or a read error gives an empty
 * string. After reading starts, both streams are closed whether or not reading succeeded.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamToStringUtil {
    public static final String TAG = "usa";
    public static final int BUFFER_SIZE = 4096;
    public static final int END_OF_STREAM = -1;
    public static final int DEFAULT_OFFSET = 0;
    public static final String UTF8_NAME = "utf-8";

    public static String readToString(InputStream input) {
        if (input == null) {
            Log.warn(TAG, new Object[]{"The input stream is null."});
            return "";
        }
        InputStream bufferedInput = new BufferedInputStream(input);
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int size;

            // Copies chunks of up to 4096 bytes until read returns -1. Only the count actually
            // read is written, so a short last chunk adds no stale bytes from the buffer.
            while ((size = bufferedInput.read(buffer)) != END_OF_STREAM) {
                os.write(buffer, DEFAULT_OFFSET, size);
            }

            // Bytes are decoded once, after all of them are collected, so a multi-byte character
            // split across two chunks still decodes correctly.
            return os.toString(UTF8_NAME);
        } catch (IOException e) {
            Log.error(TAG, new Object[]{"Read write stream failed"});
            return "";
        } finally {
            StreamCloser.closeOutputStream(os);
            StreamCloser.closeInputStream(bufferedInput);
        }
    }
}
