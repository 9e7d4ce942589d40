/*
 * Bundles each key version code with its encryption, HMAC and derived key lengths. getKeyVersion
 * finds an entry by array position, so constants must stay declared in code order starting at
 * UNKNOWN.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.adapter.utils;

/**
 * KeyVersion class, key version.
 */

public enum KeyVersion {
    /**
     * Unknown Version.
     */
    UNKNOWN(-1, 0, 0, 0),

    /**
     * Version_Default.
     */
    VERSION_DEFAULT(0, 16, 16, 32),

    /**
     * First Version.
     */
    VERSION_FIRST(1, 16, 32, 64),

    ;

    private int mVersionCode;

    private int mEncryptionKeyLen;

    private int mHmacKeyLen;

    private int mDerivedKeyLen;

    KeyVersion(int versionCode, int encryptionKeyLen, int hmacKeyLen, int derivedKeyLen) {
        this.mVersionCode = versionCode;
        this.mEncryptionKeyLen = encryptionKeyLen;
        this.mHmacKeyLen = hmacKeyLen;
        this.mDerivedKeyLen = derivedKeyLen;
    }

    public static KeyVersion getKeyVersion(int versionCode) {
        // The entry for a code sits at index code + 1: code 0 gives index 1 (VERSION_DEFAULT),
        // code 1 gives index 2 (VERSION_FIRST), code 2 gives index 3, which is not below 3 values,
        // so UNKNOWN; -1 or lower also gives UNKNOWN.
        if (versionCode <= UNKNOWN.mVersionCode || versionCode + 1 >= values().length) {
            return UNKNOWN;
        }
        return values()[versionCode + 1];
    }

    public int getDerivedKeyLen() {
        return mDerivedKeyLen;
    }

    public int getEncryptionKeyLen() {
        return mEncryptionKeyLen;
    }

    public int getHmacKeyLen() {
        return mHmacKeyLen;
    }

    public int getVersionCode() {
        return mVersionCode;
    }
}
