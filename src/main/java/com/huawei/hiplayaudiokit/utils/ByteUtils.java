package com.huawei.hiplayaudiokit.utils;

import com.huawei.hiplayaudiokit.layer.protocol.mbb.core.TlvCallback;

import unnamed.HexUtils;

/**
 * Byte helpers of the audio kit, over the device kit's HexUtils.
 */
public final class ByteUtils {
    private ByteUtils() {
    }

    /**
     * Parses the TLV entries of data from offset pos on and hands each to callback.
     */
    public static void parseTlv(byte[] data, int pos, TlvCallback callback) {
        HexUtils.parse(data, pos, new HexUtils.TlvListener() {
            @Override
            public void onEntry(byte tag, int size, byte[] value) {
                callback.onTlv(tag, size, value);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public static String toHexString(byte[] bytes) {
        return HexUtils.toHexString(bytes);
    }
}
