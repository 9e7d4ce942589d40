package com.huawei.iotplatform.security.e2esecurity.hichain.adapter.utils;

import com.huawei.iotplatform.security.common.util.CommonUtil;

import java.util.Arrays;

/**
 * KeyType class, keystore key type.
 */
public enum KeyType {
    /**
     * Device Public Key.
     */
    DEVICE_PUBLIC_KEY(0),

    /**
     * User Public Key.
     */
    USER_PUBLIC_KEY(1),

    /**
     * Key Pair.
     */
    KEY_PAIR(2),

    /**
     * KEK.
     */
    KEK(3),

    /**
     * DEK.
     */
    DEK(4),

    /**
     * Tmp Key Pair.
     */
    TMP_KEY_PAIR(5),

    /**
     * Share Device Public Key.
     */
    SHARE_DEVICE_PUBLIC_KEY(6),

    /**
     * Third party PublicKey.
     */
    THIRDPARTY_PUBLIC_KEY(7),;

    private static final int KEY_TYPE_LENGTH = 2;

    private int mValue;

    KeyType(int value) {
        this.mValue = value;
    }

    public static byte[] valueToBytes(int value) {
        // Codes outside 0..7 give an empty array rather than an exception, so callers must check
        // the length.
        if (value < DEVICE_PUBLIC_KEY.mValue || value > THIRDPARTY_PUBLIC_KEY.mValue) {
            return new byte[0];
        }
        byte[] bytes = CommonUtil.intToBytes(value);
        // Only the last KEY_TYPE_LENGTH (2) bytes of the CommonUtil.intToBytes result are kept.
        return Arrays.copyOfRange(bytes, bytes.length - KEY_TYPE_LENGTH, bytes.length);
    }

    public int getValue() {
        return mValue;
    }
}
