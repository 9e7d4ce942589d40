/*
 * Static helpers that convert between byte arrays, hex text, strings and int arrays, build random
 * bytes or hex strings, test text for characters outside a letter/digit/CJK set, and zero-fill
 * buffers. Each method is independent and keeps no state between calls. Null or empty input
 * generally yields an empty array or string rather than an exception. Exceptions from decoding or
 * hex parsing are caught and logged, and an empty result is returned. Errors in bytesToInt are
 * signalled by returning Integer.MAX_VALUE.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.LocaleUtil;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

public class ByteUtil {
    public static final String TAG = "ByteUtil";

    public static final int INT_SIZE_BYTES = 4;

    public static final int SHORT_SIZE_BYTES = 2;

    public static final int INDEX_ZERO = 0;

    public static final int INDEX_ONE = 1;

    public static final int INDEX_TWO = 2;

    public static final int INDEX_THREE = 3;

    public static final int ONE_BYTE_SHIFT = 8;

    public static final int TWO_BYTE_SHIFT = 16;

    public static final int THREE_BYTE_SHIFT = 24;

    public static final String HEX_ALPHABET = "0123456789abcdef";

    /**
     * Serves as the initial capacity of the hex buffers and as the exclusive bound of
     * random.nextInt in randomHexString, which picks one of the 16 entries in HEX_ALPHABET.
     */
    public static final int HEX_BUFFER_SIZE = 16;

    public static final int HEX_GROUP_LENGTH = 2;

    public static final int STRING_BUILDER_CAPACITY = 16;

    public static final int MIN_PAIR_SIZE = 2;

    public static final int RADIX_HEX = 16;

    public static final int HEX_PAIR_WIDTH = 2;

    /**
     * Masking with 0xFF keeps only the low 8 bits, so a signed byte such as -1 is read as 255.
     */
    public static final int UNSIGNED_MASK = 0xFF;

    public static final char ZERO_CHAR = '0';

    /**
     * A single character matches when it is not an ASCII digit or letter and falls outside the CJK
     * ideograph range U+4E00 to U+9FA5.
     */
    public static final String NON_ALNUM_PATTERN = "[^0-9a-zA-Z\u4e00-\u9fa5]";

    public static final int BYTE_MAX = 255;

    public static final int MIN_HEX_LENGTH = 2;

    public static final int HEX_DIGITS_PER_BYTE = 2;

    /**
     * Converts bytes to hexadecimal string
     *
     * @param bytes byte array to convert
     */
    public static String toHexString(byte[] bytes) {
        StringBuffer hexStr = new StringBuffer(HEX_BUFFER_SIZE);

        if (bytes == null) {
            return hexStr.toString();
        }

        for (byte b : bytes) {
            // Without the mask a negative byte would widen to a negative int and print as eight
            // hex digits.
            String byteStr = Integer.toHexString(b & UNSIGNED_MASK);
            // Pads one-digit values so each byte gives exactly two lowercase characters; for
            // example {0x0A, -1} becomes "0aff".
            if (byteStr.length() == 1) {
                hexStr.append(0);
            }
            hexStr.append(byteStr);
        }

        return hexStr.toString();
    }

    /**
     * bytes to string
     */
    public static String newStringFromBytes(byte[] byteArray, String encodeStr) {
        if (byteArray == null || byteArray.length == 0) {
            return "";
        }

        String resultStr = "";
        try {
            // A null or empty encoding name falls back to UTF-8. An unknown name is caught below,
            // and the method then returns the empty string.
            if (TextUtils.isEmpty(encodeStr)) {
                encodeStr = "UTF-8";
            }
            resultStr = new String(byteArray, encodeStr);
        } catch (UnsupportedEncodingException e) {
            Log.error(TAG, "getStrFromByte unsupport encode");
        }
        return resultStr;
    }

    public static SecureRandom createSecureRandom() {
        EncryptUtil.setBouncycastleFlag(true);
        SecureRandom secureRandom = EncryptUtil.genSecureRandom();
        // Falls back to the platform SecureRandom when EncryptUtil.genSecureRandom returns null,
        // so callers never receive null.
        return secureRandom != null ? secureRandom : new SecureRandom();
    }

    /**
     * random bytes
     */
    public static byte[] randomBytes(int length) {
        // Zero or negative lengths return an empty array instead of failing on the array
        // allocation.
        if (length <= 0) {
            return new byte[0];
        }

        SecureRandom sr = CryptoUtil.getSecureRandom();

        byte[] bytes = new byte[length];
        sr.nextBytes(bytes);

        return bytes;
    }

    /**
     * hex string to byte
     */
    public static byte[] parseHexToBytes(String hexString) {
        if (!TextUtils.isEmpty(hexString)) {
            // Integer division drops an odd trailing digit, so "abc" is decoded from "ab" only and
            // yields {0xAB}.
            byte[] encrypted = new byte[hexString.length() / HEX_DIGITS_PER_BYTE];
            try {
                for (int i = 0; i < hexString.length() / HEX_DIGITS_PER_BYTE; i++) {
                    int high = Integer.parseInt(hexString.substring(i * HEX_DIGITS_PER_BYTE,
                            i * HEX_DIGITS_PER_BYTE + 1), RADIX_HEX);
                    int low = Integer.parseInt(hexString.substring(i * HEX_DIGITS_PER_BYTE + 1,
                            i * HEX_DIGITS_PER_BYTE + HEX_DIGITS_PER_BYTE), RADIX_HEX);
                    // Each pair combines as high * 16 + low; "7f" gives 7 * 16 + 15 = 127. Pairs
                    // above 7f wrap through the byte cast, so "ff" gives -1.
                    encrypted[i] = (byte) (high * RADIX_HEX + low);
                }
                return encrypted;
            } catch (NumberFormatException e) {
                Log.error(true, TAG, "parseHexStr2Byte error");
            }
        } else {
            Log.error(true, TAG, "para is wrong!");
        }

        return new byte[0];
    }

    /**
     * String to byte
     */
    public static byte[] encodeString(String plainText, String charset) {
        byte[] plainByte = null;
        if (!TextUtils.isEmpty(plainText)) {
            try {
                // An empty charset name means UTF-8. An unsupported name is caught and yields an
                // empty array rather than null.
                if (TextUtils.isEmpty(charset)) {
                    plainByte = plainText.getBytes(StandardCharsets.UTF_8);
                } else {
                    plainByte = plainText.getBytes(charset);
                }
            } catch (UnsupportedEncodingException e) {
                plainByte = CompatUtil.emptyByte();
                Log.error(true, TAG, "getBytes UnsupportedEncodingException ");
            }

        } else {
            plainByte = CompatUtil.emptyByte();
        }
        return plainByte;
    }

    /**
     * int[] to byte array
     */
    public static byte[] intsToBytes(int[] intDatas) {
        if (intDatas == null) {
            return CompatUtil.emptyByte();
        }
        // int to byte
        byte[] byteArray = new byte[intDatas.length];
        for (int i = 0; i < intDatas.length; i++) {
            // Only the low 8 bits of each int survive, so 300 becomes 44 and 256 becomes 0.
            byteArray[i] = (byte) (intDatas[i] & UNSIGNED_MASK);
        }
        return byteArray;
    }

    /**
     * byte[] to int
     */
    public static int bytesToInt(byte[] byteData) {
        // Integer.MAX_VALUE is the sentinel for a null array or an array whose length is not
        // exactly four.
        int errorCode = Integer.MAX_VALUE;
        if (byteData == null) {
            Log.warn(true, TAG, "byteArrayToInt byteData is null ");
            return errorCode;
        }

        Log.info(true, TAG, "byteArrayToInt ", HexUtils.toHexString(byteData));
        if (byteData.length != INT_SIZE_BYTES) {
            Log.warn(true, TAG, "byteArrayToInt byteData length ", byteData.length);
            return errorCode;
        }

        // Reads the four bytes little-endian, with index 0 as the least significant byte; {0x01,
        // 0x00, 0x00, 0x00} gives 1 and {0x00, 0x01, 0x00, 0x00} gives 256.
        return (byteData[INDEX_ZERO] & UNSIGNED_MASK)
                | ((byteData[INDEX_ONE] & UNSIGNED_MASK) << ONE_BYTE_SHIFT)
                | ((byteData[INDEX_TWO] & UNSIGNED_MASK) << TWO_BYTE_SHIFT)
                | ((byteData[INDEX_THREE] & UNSIGNED_MASK) << THREE_BYTE_SHIFT);
    }

    /**
     * random string
     *
     * @param aLen HexString length
     */
    public static String randomHexString(int aLen) {
        StringBuffer sbTemp = new StringBuffer(HEX_BUFFER_SIZE);
        Random random = CryptoUtil.getSecureRandom();
        // Each iteration adds one lowercase hex character, so the output length equals aLen. A
        // zero or negative aLen gives an empty string.
        for (int i = 0; i < aLen; i++) {
            sbTemp.append(HEX_ALPHABET.charAt(random.nextInt(HEX_BUFFER_SIZE)));
        }
        return sbTemp.toString();
    }

    /**
     * check special chars
     */
    public static boolean hasSpecialChars(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Tests one character at a time against NON_ALNUM_PATTERN and stops at the first match;
        // "ab_1" returns true at '_'. Empty or null text counts as having no special characters.
        for (int i = 0; i < text.length(); i++) {
            if (Pattern.matches(NON_ALNUM_PATTERN, String.valueOf(text.charAt(i)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * empty bytes
     */
    public static byte[] emptyBytes() {
        return new byte[0];
    }

    /**
     * int to unsigned int
     */
    public static int[] intsToUnsigned(int[] intDatas) {
        if (intDatas == null) {
            return new int[0];
        }
        int[] result = new int[intDatas.length];
        for (int i = 0; i < intDatas.length; i++) {
            // Same masking as intsToBytes, but the result stays an int in 0..255, so -1 becomes
            // 255 instead of the byte -1.
            result[i] = intDatas[i] & BYTE_MAX;
        }
        return result;
    }

    /**
     * to upercase Hex
     *
     * @param bytes bytes to hex string
     */
    public static String toUpperHex(byte[] bytes) {
        if (bytes == null) {
            Log.error(true, TAG, "para is wrong!");
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        String hex;
        for (byte aByte : bytes) {
            hex = Integer.toHexString(aByte & BYTE_MAX);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            // Uppercases with the JVM default locale. The variant below takes the locale from
            // LocaleUtil instead.
            buffer.append(hex.toUpperCase(Locale.getDefault()));
        }
        return buffer.toString();
    }

    /**
     * to upercase Hex
     *
     * @param bytes bytes to hex string
     */
    public static String toUpperHexLocale(byte[] bytes) {
        if (bytes == null) {
            Log.error(true, TAG, "para is wrong!");
            return "";
        }
        String hex;
        Locale loc = LocaleUtil.getDefaultLocale();
        // With no locale available, the whole conversion gives an empty string instead of hex
        // text.
        if (loc == null) {
            return "";
        }
        StringBuffer hexStr = new StringBuffer(HEX_BUFFER_SIZE);

        for (byte b : bytes) {
            hex = Integer.toHexString(b & BYTE_MAX);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            hexStr.append(hex.toUpperCase(loc));
        }
        return hexStr.toString();
    }

    /**
     * parse string to hec bytes
     */
    public static byte[] parseHexStringToBytes(String hexStr) {
        if (!TextUtils.isEmpty(hexStr)) {
            // Decodes the same way as parseHexToBytes: pairs of hex digits with a trailing odd
            // digit dropped. Failure returns CompatUtil.emptyByte() instead of a new empty array.
            byte[] encrypted = new byte[hexStr.length() / MIN_HEX_LENGTH];
            try {
                for (int i = 0; i < hexStr.length() / MIN_HEX_LENGTH; i++) {
                    int high = Integer.parseInt(hexStr.substring(i * MIN_HEX_LENGTH, i * MIN_HEX_LENGTH + 1), RADIX_HEX);
                    int low = Integer.parseInt(hexStr.substring(i * MIN_HEX_LENGTH + 1, i * MIN_HEX_LENGTH + MIN_HEX_LENGTH),
                            RADIX_HEX);
                    encrypted[i] = (byte) (high * RADIX_HEX + low);
                }
                return encrypted;
            } catch (NumberFormatException e) {
                Log.error(true, TAG, "parseHexStringToByte error");
            }
        } else {
            Log.error(true, TAG, "para is wrong!");
        }

        return CompatUtil.emptyByte();
    }

    /**
     * wipe bytes
     */
    public static void wipe(byte[] data) {
        if (data == null) {
            return;
        }
        // Overwrites the caller's array in place, so any other reference to the same array also
        // sees zeros afterwards.
        Arrays.fill(data, (byte) 0);
    }
}
