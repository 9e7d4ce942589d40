package com.huawei.hiscenario.common.appgallery.base;

/**
 * Hex text of bytes.
 */
public final class HEX {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HEX() {
    }

    /**
     * Two lower-case hex digits a byte; "" for null.
     */
    public static String encodeString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(DIGITS[(b >> 4) & 0xF]).append(DIGITS[b & 0xF]);
        }
        return builder.toString();
    }
}
