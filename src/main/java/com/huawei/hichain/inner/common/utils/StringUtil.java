package com.huawei.hichain.inner.common.utils;

/**
 * Text forms of byte data.
 */
public final class StringUtil {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private StringUtil() {
    }

    /**
     * Two lower-case hex digits per byte, high digit first: {0x0a, -1} gives "0aff". Null gives "".
     */
    public static String toHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte value : data) {
            builder.append(HEX_DIGITS[(value >> 4) & 0xf]).append(HEX_DIGITS[value & 0xf]);
        }
        return builder.toString();
    }
}
