package com.huawei.hms.nearby;

import java.util.Locale;

public class HexUtils {

    /**
     * Converts a byte array into a hexadecimal character string.
     *
     * @param bytes the byte array to be converted.
     * @return Hexadecimal string.
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two lowercase digits, e.g. -1 gives "ff". Locale.ENGLISH keeps the
            // digits ASCII.
            sb.append(String.format(Locale.ENGLISH, "%02x", b));
        }

        return sb.toString();
    }

    /**
     * Converts hexadecimal strings to the byte array.
     *
     * @param hexString The character string to be converted.
     * @return Byte array result.
     */
    public static byte[] fromHexString(String hexString) {
        // An odd length drops the last character, e.g. "abc" gives the single byte 0xab. A null
        // input throws.
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < result.length; i++) {
            int upperByte = Character.digit(hexString.charAt(i * 2), 16) << 4;
            int bottomByte = Character.digit(hexString.charAt(i * 2 + 1), 16);
            result[i] = (byte) (upperByte + bottomByte);
        }
        return result;
    }
}
