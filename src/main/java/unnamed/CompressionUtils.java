/*
 * Converts text to and from a GZIP-compressed, Base64-encoded string, entirely in memory.
 * compressToBase64 encodes the text as UTF-8, gzips it and Base64-encodes the result.
 * decompressFromBase64 undoes the Base64 step and passes the bytes to decompress, which inflates
 * them in 1024-byte chunks and decodes them as UTF-8. Failures are logged and returned as an empty
 * string instead of being thrown, so callers cannot tell empty input from a failed conversion.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Defines a compression util.
 */
public class CompressionUtils {
    public static final String TAG = "fea" ;
    /**
     * Upper bound on how many inflated bytes one read copies; it does not limit the total output
     * size.
     */
    public static final int BUFFER_SIZE = 1024 ;

    /**
     * Compresses a string with GZIP and encodes the result as Base64
     *
     * @param text text
     * @return String
     */
    public static String compressToBase64(String text) {
        // Null or empty text returns "" before any stream is opened.
        if (TextUtils.isEmpty(text)) {
            return "" ;
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (bytes == null || bytes.length == 0) {
            return "" ;
        }
        GZIPOutputStream gzip = null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(out);
            gzip.write(bytes);
            // finish flushes the remaining deflated data and the GZIP trailer into out without
            // closing it, so toByteArray below sees a complete stream.
            gzip.finish();
            // DEFAULT breaks lines every 76 characters and pads the output; decoding with DEFAULT
            // accepts both.
            String compressed = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
            Log.info(true, TAG, "compress, size:", compressed.length());
            return compressed;
        } catch (IOException ex) {
            Log.error(true, TAG, "compress exception");
            return "" ;
        } finally {
            // Closing gzip also closes out, so the second close on the byte stream has no further
            // effect.
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException ex) {
                    Log.error(true, TAG, "compress, zip stream close exception");
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    Log.error(true, TAG, "compress, byte stream close exception");
                }
            }
        }
    }

    /**
     * decompress
     *
     * @param compressed compr str
     * @return String
     */
    public static String decompress(byte[] compressed) {
        GZIPInputStream gunzip = null;
        ByteArrayOutputStream out = null;
        ByteArrayInputStream in = null;
        try {
            out = new ByteArrayOutputStream();
            in = new ByteArrayInputStream(compressed);
            // The constructor reads the GZIP header, so non-GZIP input fails here with an
            // IOException and the method returns "". The compressed argument must not be null.
            gunzip = new GZIPInputStream(in);
            byte[] buffer = new byte[BUFFER_SIZE];
            int offset;
            // read returns -1 at end of stream. For example, 2500 inflated bytes arrive over
            // several reads of at most 1024 bytes each.
            while ((offset = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, offset);
            }
            // Decoding happens only after all bytes are collected, so a multibyte UTF-8 character
            // split across two chunks still decodes correctly.
            String decompressed = out.toString(StandardCharsets.UTF_8.name());
            Log.info(true, TAG, "uncompress, size:", decompressed.length());
            return decompressed;
        } catch (IOException ex) {
            Log.error(true, TAG, "uncompress exception");
            return "" ;
        } finally {
            if (gunzip != null) {
                try {
                    gunzip.close();
                } catch (IOException ex) {
                    Log.error(true, TAG, "zip stream close exception");
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    Log.error(true, TAG, "byte in stream close exception");
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    Log.error(true, TAG, "byte out stream close exception");
                }
            }
        }
    }
    /**
     * decompressFromBase64
     *
     * @param encoded encoded
     * @return String
     */
    public static String decompressFromBase64(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return "" ;
        }
        byte[] bytes;
        try {
            // Malformed Base64, such as bad padding, throws IllegalArgumentException, which is
            // caught and turned into "".
            bytes = Base64.decode(encoded, Base64.DEFAULT);
        } catch (IllegalArgumentException ex) {
            Log.error(true, TAG, "uncompress exception");
            return "" ;
        }
        if (bytes == null || bytes.length == 0) {
            return "" ;
        }
        return decompress(bytes);
    }
}
