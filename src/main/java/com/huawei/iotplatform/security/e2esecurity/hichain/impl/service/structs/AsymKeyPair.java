/*
 * Holds a private and public key pair as byte arrays that are copied on set and on get. An unset
 * key reads back as an empty array.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs;

import com.huawei.iotplatform.security.common.util.CommonUtil;

import androidx.annotation.NonNull;

/**
 * This class describes the user and public key information.
 *
 */
public class AsymKeyPair {
    private byte[] mPrivateKey;

    private byte[] mPublicKey;

    /**
     * Copies already returned by getPrivateKey are separate arrays, so clear does not touch them.
     */
    public void clear() {
        // Only the private key is wiped.
        CommonUtil.clearBytes(mPrivateKey);
    }

    public byte[] getPrivateKey() {
        if (mPrivateKey == null) {
            return new byte[0];
        }

        return mPrivateKey.clone();
    }

    public byte[] getPublicKey() {
        if (mPublicKey == null) {
            return new byte[0];
        }

        return mPublicKey.clone();
    }

    /**
     * Stores a copy, so the caller may clear its own array afterwards, as X25519Methods.keypair
     * does.
     */
    public void setPrivateKey(@NonNull byte[] privateKey) {
        if (privateKey != null) {
            mPrivateKey = privateKey.clone();
        }
    }

    public void setPublicKey(@NonNull byte[] publicKey) {
        if (publicKey != null) {
            mPublicKey = publicKey.clone();
        }
    }

}
