/*
 * Converts strings to and from the compact form used for Nearby call parameters and replies: UTF-8
 * text deflated and Base64 encoded, and back again. Both directions return null for null or empty
 * input, and decompress also returns null when inflating fails with a format error.
 */
package com.huawei.hms.nearby;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class CompressionUtils {

    /**
     * Deflates the UTF-8 bytes at best compression and encodes them as Base64 without padding (flag 1), which
     * decompress reverses. Null or empty input gives null.
     */
    public static String compress(String bundle) {
        if (TextUtils.isEmpty(bundle)) {
            return null;
        }
        String base64Result;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(256);
        try {
            Deflater compresser = new Deflater(Deflater.BEST_COMPRESSION);
            byte[] bytes = bundle.getBytes(StandardCharsets.UTF_8);
            compresser.setInput(bytes);
            compresser.finish();
            byte[] buf = new byte[256];
            // Output is drained 256 bytes at a time until finished() reports the whole input
            // flushed, which needs the finish() call above; a 600-byte deflated stream takes
            // passes of 256, 256 and 88 bytes.
            while (!compresser.finished()) {
                int length = compresser.deflate(buf);
                bos.write(buf, 0, length);
            }
            // end() releases the Deflater's native zlib memory once all output has been read.
            compresser.end();
            base64Result = Base64.encodeToString(bos.toByteArray(), 1);
        } finally {
            CompareUtils.closeQuietly(bos);
        }
        return base64Result;
    }

    /**
     * Decodes the Base64 with the same flag as compress, inflates in 256-byte chunks and reads the
     * bytes as UTF-8; a DataFormatException or an unsupported encoding is logged and yields null.
     */
    public static String decompress(String base64compressPara) {
        if (TextUtils.isEmpty(base64compressPara)) {
            return null;
        }
        String result = null;
        Inflater decompresser;
        byte[] compressPara = Base64.decode(base64compressPara, 1);
        decompresser = new Inflater();
        decompresser.setInput(compressPara);
        byte[] buf = new byte[256];
        ByteArrayOutputStream bos = new ByteArrayOutputStream(256);
        try {
            while (!decompresser.finished()) {
                int length = decompresser.inflate(buf);
                bos.write(buf, 0, length);
            }
            result = bos.toString("UTF-8");
        } catch (DataFormatException | UnsupportedEncodingException e) {
            Logger.warn("CompressionUtils", "decompress fail, " + e.getMessage());
        } finally {
            // The Inflater is ended on every path through the try, failure included, to release
            // its native memory.
            decompresser.end();
            CompareUtils.closeQuietly(bos);
        }
        return result;
    }
}
