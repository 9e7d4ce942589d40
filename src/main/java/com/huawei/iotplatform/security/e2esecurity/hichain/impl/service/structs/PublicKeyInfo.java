/*
 * Pairs an auth id with a public key, both held as byte arrays that are copied on set and on get.
 * Unset arrays read back as empty, and the setters ignore null arguments.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs;

import androidx.annotation.NonNull;

/**
 * This class describes the Public key information
 *
 */
public class PublicKeyInfo {
    private byte[] mAuthId;

    private byte[] mPublicKey;

    public byte[] getAuthId() {
        if (mAuthId == null) {
            return new byte[0];
        }

        return mAuthId.clone();
    }

    public byte[] getPublicKey() {
        if (mPublicKey == null) {
            return new byte[0];
        }

        return mPublicKey.clone();
    }

    public void setAuthId(@NonNull byte[] authId) {
        if (authId != null) {
            mAuthId = authId.clone();
        }
    }

    public void setPublicKey(@NonNull byte[] publicKey) {
        if (publicKey != null) {
            mPublicKey = publicKey.clone();
        }
    }

}
