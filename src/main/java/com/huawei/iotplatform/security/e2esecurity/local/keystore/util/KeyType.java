/*
 * Pairs each key type with a one-byte mode and a key alias, and maps a mode back to its constant
 * by indexing values(), after a range check against the first and last modes.
 */
package com.huawei.iotplatform.security.e2esecurity.local.keystore.util;

import com.huawei.iotplatform.security.e2esecurity.local.keystore.IotKeyStoreException;

/**
 * 密钥类型。mMode 值从 1 开始与声明顺序一一对应，getKeyTypeByMode 依赖此顺序。
 */
public enum KeyType {
    SYMMETRIC_KEY_128_BITS(0x01, "SymmetricKey"),

    PRIMARY_KEY(0x02, "STORAGE_MASTER_KEY"),

    BUSINESS_PRIMARY_KEY(0x03, "STORAGE_BUSINESS_MASTER_KEY"),

    /**
     * E2E 密钥
     */
    SYMMETRIC_KEY_256_BITS(0x04, "SymmetricKey256Bits"),

    /**
     * 业务密钥
     */
    BUSINESS_SYMMETRIC_KEY_256_BITS(0x05, "BusinessSymmetricKey256Bits");

    private byte mMode;

    private String mKeyAlias;

    KeyType(int mode, String keyAlias) {
        // byteValue keeps only the low eight bits, and every declared mode (1 to 5) fits.
        mMode = Integer.valueOf(mode).byteValue();
        mKeyAlias = keyAlias;
    }

    public static KeyType getKeyTypeByMode(byte mode) throws IotKeyStoreException {
        // Modes such as 0 or 6 are rejected here, so the array index below stays within 0 to 4.
        if (mode < SYMMETRIC_KEY_128_BITS.mMode || mode > BUSINESS_SYMMETRIC_KEY_256_BITS.mMode) {
            throw new IotKeyStoreException("invalid encrypt mode");
        }

        KeyType keyTypeArray[] = KeyType.values();
        // For example, mode 4 gives index 3, which is SYMMETRIC_KEY_256_BITS.
        return keyTypeArray[mode - 1];
    }

    public String getKeyAlias() {
        return mKeyAlias;
    }

    public byte getMode() {
        return mMode;
    }

}
