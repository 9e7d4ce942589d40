package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs;

import com.huawei.iotplatform.security.common.util.CommonUtil;

import androidx.annotation.NonNull;

/**
 * Response data of StsResponse
 *
 */
public class StsResponseData {
    /**
     * Private Key -> destroyed by clear()
     */
    private byte[] mPrivateKey;

    /**
     * Public Key
     */
    private byte[] mPublicKey;

    /**
     * SaltValue
     */
    private byte[] mSalt;

    /**
     * Session key
     */
    private byte[] mSessionKey;

    /**
     * Destroy private key and session key
     *
     */
    public void clear() {
        // Only the stored arrays are wiped. Copies already handed out by the getters keep their
        // bytes, and the public key and salt are left as they are.
        CommonUtil.clearBytes(this.mPrivateKey);
        CommonUtil.clearBytes(this.mSessionKey);
    }

    /**
     * get private key
     *
     * @return private key
     */
    public byte[] getPrivateKey() {
        // A null field is reported as an empty array. Callers test the length, not null, and each
        // call returns a fresh copy.
        return this.mPrivateKey == null ? new byte[0] : this.mPrivateKey.clone();
    }

    /**
     * get public key
     *
     * @return public key
     */
    public byte[] getPublicKey() {
        return this.mPublicKey == null ? new byte[0] : this.mPublicKey.clone();
    }

    /**
     * get salt
     *
     * @return Salt value
     */
    public byte[] getSalt() {
        return this.mSalt == null ? new byte[0] : this.mSalt.clone();
    }

    /**
     * get session key
     *
     * @return session key
     */
    public byte[] getSessionKey() {
        return this.mSessionKey == null ? new byte[0] : this.mSessionKey.clone();
    }

    /**
     * set private key
     *
     * @param privateKey private key
     */
    public void setPrivateKey(@NonNull byte[] privateKey) {
        // A null argument keeps the previous key. A copy is stored, so the caller may wipe its own
        // array afterwards without affecting this object.
        if (privateKey != null) {
            this.mPrivateKey = privateKey.clone();
        }
    }

    /**
     * set public key
     *
     * @param publicKey public key
     */
    public void setPublicKey(@NonNull byte[] publicKey) {
        if (publicKey != null) {
            this.mPublicKey = publicKey.clone();
        }
    }

    /**
     * set salt
     *
     * @param salt Salt value
     */
    public void setSalt(@NonNull byte[] salt) {
        if (salt != null) {
            this.mSalt = salt.clone();
        }
    }

    /**
     * set session key
     *
     * @param sessionKey session key
     */
    public void setSessionKey(@NonNull byte[] sessionKey) {
        if (sessionKey != null) {
            this.mSessionKey = sessionKey.clone();
        }
    }
}
