package com.huawei.iotplatform.security.common.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Arrays;

import androidx.annotation.NonNull;

/**
 * Byte, int, hex and string conversions. Null or empty input gives an empty result, and no
 * exception is thrown for it.
 */
public final class CommonUtil {
    private static final int INVALID_CHAR = -1;
    private static final int HEXADECIMAL = 16;
    private static final int ONE_BYTE = 8;
    private static final int TWO_BYTES = 16;
    private static final int THREE_BYTES = 24;
    private static final int BYTES_PER_INT = 4;
    /**
     * Lowercase digits, so toHexString output is always lowercase.
     */
    private static final char[] HEX_ARRAY = "0123456789abcdef".toCharArray();
    private static final int MAX_BYTE_VALUE = 0xFF;
    private static final int MAX_FOUR_BIT_VALUE = 0xF;
    private static final int CHARS_PER_BYTE = 2;
    private static final int BITS_PER_CHAR = 4;

    private CommonUtil() {
    }

    /**
     * Converts up to four bytes to an integer value in big-endian byte order.
     * i.e. bytes[0] becomes the most significant eight bits in the result,
     * bytes[1] become the next eight bits, then bytes[2], then bytes[3].
     *
     * @param bytes array of 1-4 bytes. Any bytes beyond index 3 are ignored.
     * @return integer result, or 0 if the byte array is empty.
     */
    public static int bytesToInt(@NonNull byte[] bytes) {
        int result = 0x00000000;
        final int fixedLength = 4;
        // Shorter input is left-padded with zero bytes. {0x01, 0x02} becomes {0, 0, 1, 2} = 0x0102
        // = 258, and an empty array gives 0.
        if (bytes.length < fixedLength) {
            byte[] fixedBytes = new byte[fixedLength - bytes.length];
            bytes = concatenateAll(fixedBytes,bytes);
        }

        // Masking with 0xFF stops sign extension. Without it, byte 0x80 would become 0xFFFFFF80
        // and overwrite the higher bytes.
        result |= (bytes[0] & MAX_BYTE_VALUE) << THREE_BYTES;
        result |= (bytes[1] & MAX_BYTE_VALUE) << TWO_BYTES;
        result |= (bytes[2] & MAX_BYTE_VALUE) << ONE_BYTE;
        result |= bytes[3] & MAX_BYTE_VALUE;

        return result;
    }

    /**
     * Converts up to four bytes to an integer value in little-endian byte order.
     * i.e. bytes[0] becomes the least significant eight bits in the result,
     * bytes[1] become the next eight bits, then bytes[2], then bytes[3].
     *
     * @param bytes array of 1-4 bytes. Any bytes beyond index 3 are ignored.
     * @return integer result, or 0 if the byte array is empty.
     */
    public static int bytesToIntForLittleEndian(@NonNull byte[] bytes) {
        int result = 0x00000000;

        final int fixedLength = 4;
        // Short input is padded on the right so that bytes[0] stays least significant. {0x01,
        // 0x02} gives 0x0201 = 513.
        if (bytes.length < fixedLength) {
            byte[] fixedBytes = new byte[fixedLength - bytes.length];
            bytes = concatenateAll(bytes, fixedBytes);
        }

        for (int i = 0; i < fixedLength; i++) {
            result |= ((bytes[i] & MAX_BYTE_VALUE) << (ONE_BYTE * i));
        }

        return result;
    }

    /**
     * Converts byte array to string.
     *
     * @param bytes the input bytes
     * @return the string from bytes
     */
    public static String bytesToString(byte[] bytes) {
        // Null and empty input both give "", so the two cases cannot be told apart.
        if (isEmpty(bytes)) {
            return "";
        }

        // Java platforms must support UTF-8, so the catch branch is not expected to run.
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Converts byte array to string.
     *
     * @param bytes the input bytes
     * @return the string from bytes
     */
    public static String bytesToString8859(byte[] bytes) {
        if (isEmpty(bytes)) {
            return "";
        }

        // Every byte maps to exactly one char in ISO-8859-1, so any byte array decodes without
        // loss.
        try {
            return new String(bytes, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Convert the input bytes to 00.
     *
     * @param b the data to be cleared
     */
    public static void clearBytes(byte[] b) {
        // A null array is ignored. The array is zeroed in place, so any other reference to it sees
        // zeros.
        if (b != null) {
            Arrays.fill(b, (byte) 0);
        }
    }

    /**
     * Returns the concatenation of the input byte arrays, in the order given.
     *
     * @param byteArrays Zero or more byte arrays to concatenate
     * @return a newly allocated array containing the concatenated inputs
     */
    public static byte[] concatenateAll(byte[]... byteArrays) {
        // Null entries are skipped, as is a null varargs array. concatenateAll(null, {1}) gives
        // {1}.
        if (byteArrays == null) {
            return new byte[]{};
        }

        int len = 0;
        for (byte[] array : byteArrays) {
            if (array != null) {
                len += array.length;
            }
        }
        byte[] result = new byte[len];

        int destPos = 0;
        for (byte[] array : byteArrays) {
            if (array != null) {
                System.arraycopy(array, 0, result, destPos, array.length);
                destPos += array.length;
            }
        }
        return result;
    }

    /**
     * Copies an array from the specified source array, beginning at
     * the specified position, to the specified position of the destination array
     *
     * @param src     the source array
     * @param srcPos  starting position in the source array
     * @param dest    the destination array
     * @param destPos starting position in the destination data
     * @param length  the number of array elements to be copied
     * @return true if the copy success;false otherwise
     */
    public static boolean copyByteArray(byte[] src, int srcPos, byte[] dest, int destPos, int length) {
        // Returns false instead of throwing only for null arrays and too little room. Positions
        // and length must be non-negative before they reach System.arraycopy.
        if (src == null || dest == null) {
            return false;
        }

        // check the src and dest
        if (src.length - srcPos < length || dest.length - destPos < length) {
            return false;
        }

        System.arraycopy(src, srcPos, dest, destPos, length);

        return true;
    }

    /**
     * Create an array of random length and fill it with random contents.
     * It may be used for generating key array, or some nonce array.
     * If the length <= 0, the method will return an empty array
     *
     * @param len the length of the return byte array
     * @return random byte array
     */
    public static byte[] getRandomBytes(int len) {
        if (len <= 0) {
            return new byte[0];
        }

        // A new SecureRandom is created on every call. Nothing is shared between callers.
        SecureRandom random = new SecureRandom();

        byte[] bytes = new byte[len];
        random.nextBytes(bytes);

        return bytes;
    }

    /**
     * Converts an integer value to four bytes in big-endian byte order.
     * i.e. bytes[0] has the most significant eight bits in the result,
     * bytes[1] has the next eight bits, then bytes[2], then bytes[3].
     *
     * @param val the integer to convert
     * @return array of four bytes
     */
    public static byte[] intToBytes(int val) {
        byte[] bytes = new byte[BYTES_PER_INT];

        // Byte 3 is the least significant. 0x01020304 gives {1, 2, 3, 4}.
        bytes[3] = (byte) ((val) & MAX_BYTE_VALUE);
        bytes[2] = (byte) ((val >> ONE_BYTE) & MAX_BYTE_VALUE);
        bytes[1] = (byte) ((val >> TWO_BYTES) & MAX_BYTE_VALUE);
        bytes[0] = (byte) ((val >> THREE_BYTES) & MAX_BYTE_VALUE);

        return bytes;
    }

    /**
     * Converts an integer value to four bytes in little-endian byte order.
     * i.e. bytes[0] has the least significant eight bits in the result,
     * bytes[1] has the next eight bits, then bytes[2], then bytes[3].
     *
     * @param val the integer to convert
     * @return array of four bytes
     */
    public static byte[] intToBytesForLittleEndian(int val) {
        byte[] bytes = new byte[BYTES_PER_INT];

        // Byte 0 is the least significant. 0x01020304 gives {4, 3, 2, 1}.
        bytes[0] = (byte) ((val >> (0 * ONE_BYTE)) & MAX_BYTE_VALUE);
        bytes[1] = (byte) ((val >> (1 * ONE_BYTE)) & MAX_BYTE_VALUE);
        bytes[2] = (byte) ((val >> (2 * ONE_BYTE)) & MAX_BYTE_VALUE);
        bytes[3] = (byte) ((val >> (3 * ONE_BYTE)) & MAX_BYTE_VALUE);

        return bytes;
    }

    /**
     * Converts an integer value to a hexadecimal string.
     *
     * @param val the integer to convert
     * @return hexadecimal string representing the integer
     */
    public static String intToHex(int val) {
        // No zero padding, and negative values appear in two's complement: 1 gives "1", and -1
        // gives "ffffffff".
        return Integer.toHexString(val);
    }

    /**
     * Check if the bytes is empty:null or length is zero
     *
     * @param bytes the byte to be checked.
     * @return true if bytes is empty.
     */
    public static boolean isEmpty(byte[] bytes) {
        return (bytes == null || bytes.length == 0);
    }

    /**
     * Converts string to byte array.
     *
     * @param s String to be converted
     * @return byte array
     */
    public static byte[] stringToBytes(String s) {
        // Null and "" both give an empty array.
        if (s == null) {
            return new byte[0];
        }

        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new byte[0];
        }
    }

    /**
     * Converts string to byte array.
     *
     * @param s String to be converted
     * @return byte array
     */
    public static byte[] stringToBytes8859(String s) {
        if (s == null) {
            return new byte[0];
        }

        try {
            return s.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            return new byte[0];
        }
    }

    /**
     * Converts the hexadecimal string to a byte array.
     *
     * @param hex hexadecimal string to be converted
     * @return byte array, or empty array if the hexadecimal string is empty
     */
    public static byte[] toBytesFromHex(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return new byte[0];
        }

        int len = hex.length();
        String tempStr = hex;
        // An odd-length string is left-padded with one '0'. "abc" becomes "0abc", which gives
        // {0x0a, 0xbc}.
        if (len % 2 != 0) {
            tempStr = "0" + hex;
            len = tempStr.length();
        }
        byte[] data = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            int highByte = Character.digit(tempStr.charAt(i), HEXADECIMAL);
            int lowByte = Character.digit(tempStr.charAt(i + 1), HEXADECIMAL);
            // Any non-hex character makes the whole result an empty array, never a partial one.
            if (highByte == INVALID_CHAR || lowByte == INVALID_CHAR) {
                return new byte[0];
            }
            // The high nibble is shifted up by 4 bits. "a5" gives (10 << 4) + 5 = 0xa5.
            data[i / 2] = (byte) ((highByte << BITS_PER_CHAR) + lowByte);
        }

        return data;
    }

    /**
     * Converts byte array to hexadecimal data.
     *
     * @param data byte array to be converted
     * @return ascii string, or empty string if data is empty
     */
    public static String toHexString(byte[] data) {
        if (isEmpty(data)) {
            return "";
        }
        final int length = data.length;
        // Two chars per byte. {0x0a, 0xff} gives "0aff", and leading zeros are kept.
        char[] hexChars = new char[length * CHARS_PER_BYTE];
        for (int i = 0; i < length; i++) {
            int v = data[i] & MAX_BYTE_VALUE;
            int index = i * CHARS_PER_BYTE;
            hexChars[index] = HEX_ARRAY[v >>> BITS_PER_CHAR];
            hexChars[index + 1] = HEX_ARRAY[v & MAX_FOUR_BIT_VALUE];
        }
        return String.valueOf(hexChars);
    }
}
