package com.huawei.watch.kit.util;

/**
 * Byte array helpers of the watch kit.
 */
public final class ByteArrayUtil {
    /**
     * Shared empty array, for content that is absent.
     */
    public static final byte[] EMPTY_ARRAY = new byte[0];

    private ByteArrayUtil() {
    }
}
