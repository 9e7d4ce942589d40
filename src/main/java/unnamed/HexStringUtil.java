/*
 * Converts between bytes, hex text and strings, and checks strings and lists for emptiness and
 * size. Hex output is lowercase, two digits per byte. Hex input must have even length and is
 * parsed one pair at a time. Bad input gives 0 or an empty result instead of an exception, except
 * an unknown charset in stringToBytes. A size check caps UTF-8 text at 4 MiB.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class HexStringUtil {
    public static final int HEX_CHARS_PER_BYTE = 2;
    public static final int HEX_RADIX = 16;
    public static final String TAG = "StringUtil";
    public static final String UNSUPPORTED_ENCODING_MESSAGE = "UnsupportedEncodingException";
    public static final int MAX_UTF8_BYTES_PER_CHAR = 4;
    public static final String UTF8_CHARSET_NAME = "UTF-8";
    public static final int INT_BYTE_COUNT = 4;
    public static final int KILOBYTE = 1024;

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes == null || bytes.length == 0) {
            Log.warn(true, TAG, "input is invalid");
            return "";
        }
        char[] buffer = new char[HEX_CHARS_PER_BYTE];
        for (int i = 0; i < bytes.length; i++) {
            // The mask after the unsigned shift drops the bits that sign extension brings in. For
            // byte -1, (0xFFFFFFFF >>> 4) & 15 is 15, giving "ff".
            buffer[0] = Character.forDigit((bytes[i] >>> 4) & 15, HEX_RADIX);
            buffer[1] = Character.forDigit(bytes[i] & 15, HEX_RADIX);
            sb.append(buffer);
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        Log.info(true, TAG, "changeHexStringToBytes");
        if (TextUtils.isEmpty(hex)) {
            return new byte[0];
        }
        // Odd length gives an empty array, not a partly decoded one.
        if (hex.length() % HEX_CHARS_PER_BYTE != 0) {
            return new byte[0];
        }
        byte[] bytes = new byte[(hex.length() / HEX_CHARS_PER_BYTE)];
        for (int i = 0; i < hex.length(); i += HEX_CHARS_PER_BYTE) {
            // A pair that is not valid hex becomes byte 0 through hexStringToInt. For example
            // "0aff" decodes to {10, -1}, since 255 cast to byte is -1.
            int nextByteValue = hexStringToInt(hex.substring(i, i + HEX_CHARS_PER_BYTE));
            bytes[i / HEX_CHARS_PER_BYTE] = (byte) nextByteValue;
        }
        return bytes;
    }

    public static int hexStringToInt(String hex) {
        Log.info(true, TAG, "changeHexStringToNum");
        if (TextUtils.isEmpty(hex)) {
            return 0;
        }
        int result = 0;
        try {
            // Values outside int range, such as "80000000", throw here and end as 0. A leading
            // sign is accepted, so "-1" gives -1.
            result = Integer.parseInt(hex, HEX_RADIX);
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "changeHexStringToNum : NumberFormatException");
        }
        return result;
    }

    public static String stringToHexString(String text) {
        Log.info(true, TAG, "changeStringToHexString");
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return bytesToHexString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String hexStringToString(String hex) {
        Log.info(true, TAG, "changeHexStringToString");
        if (TextUtils.isEmpty(hex) || hex.length() % HEX_CHARS_PER_BYTE != 0) {
            return "";
        }
        try {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < hex.length(); i += HEX_CHARS_PER_BYTE) {
                // Each pair becomes one char 0–255, with no UTF-8 decoding. Zero pairs are
                // dropped, so "410042" gives "AB".
                int ch = Integer.parseInt(hex.substring(i, i + HEX_CHARS_PER_BYTE), HEX_RADIX);
                if (ch != 0) {
                    sb.append((char) ch);
                }
            }
            return new String(sb);
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "changeHexStringToString: NumberFormatException");
            return "";
        }
    }

    public static String intToHexString(int value) {
        Log.info(true, TAG, "changeNumToTwoBytesHexString");
        // Only values 0–255 give at most two digits. For example 10 gives "a", padded to "0a". 256
        // gives "100", and any negative value gives eight digits, so both return "".
        String hexStr = Integer.toHexString(value);
        if (TextUtils.isEmpty(hexStr) || hexStr.length() > HEX_CHARS_PER_BYTE) {
            Log.warn(true, TAG, "changeNumToHexString: hexStr invalid");
            return "";
        }
        if (hexStr.length() == HEX_CHARS_PER_BYTE) {
            return hexStr;
        }
        return "0" + hexStr;
    }

    public static IllegalStateException createEncodingException(String charsetName, UnsupportedEncodingException cause) {
        // The message is only the charset name joined with the constant text by
        // TwoStringConcat.concat; the cause is not attached.
        String message = TwoStringConcat.concat(charsetName, UNSUPPORTED_ENCODING_MESSAGE);
        return new IllegalStateException(message);
    }

    public static byte[] stringToUtf8Bytes(String text) {
        return stringToBytes(text, UTF8_CHARSET_NAME);
    }

    public static byte[] stringToBytes(String text, String charsetName) {
        // Null text or an empty charset name gives an empty array. An unknown charset is rethrown
        // as an unchecked IllegalStateException.
        if (text == null || TextUtils.isEmpty(charsetName)) {
            return new byte[0];
        }
        try {
            return text.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            IllegalStateException error = createEncodingException(charsetName, e);
            throw error;
        }
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEqual(String s1, String s2) {
        // Two nulls count as equal; null against any non-null is unequal.
        return s1 == null ? s2 == null : TextUtils.equals(s1, s2);
    }

    public static boolean isTooLong(String text) {
        // Empty text is never too long, and an encoding failure is also reported as not too long.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            byte[] utf8Bytes = text.getBytes(UTF8_CHARSET_NAME);
            return isTooLarge(utf8Bytes);
        } catch (UnsupportedEncodingException e) {
            Log.error(true, TAG, "isTooManyChar error");
            return false;
        }
    }

    public static boolean isTooLarge(byte[] bytes) {
        // The limit is 4 * 1024 * 1024 = 4194304 bytes, so exactly that size still passes.
        return bytes != null && bytes.length > MAX_UTF8_BYTES_PER_CHAR * 1024 * 1024;
    }
}
