package com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity;

import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.IdentityInfo;

import androidx.annotation.NonNull;

/**
 * The Authentication info blob and identity information of two peers trusted to each other.
 */
public class AuthInfo {
    /**
     * The identity info of two trusted peers.
     */
    private IdentityInfo mIdentityInfo;

    /**
     * The authentication info of two peers trusted to each other.
     */
    private byte[] mAuthInfoBlob;

    /**
     * The constructor of AuthInfo
     *
     * @param identityInfo The identity info.
     * @param authInfoBlob The authentication info blob.
     */
    public AuthInfo(@NonNull IdentityInfo identityInfo, byte[] authInfoBlob) {
        // The identity info is kept by reference, not copied.
        mIdentityInfo = identityInfo;
        // The blob is copied so later changes to the caller's array do not reach it. A null blob
        // leaves the field null.
        if (authInfoBlob != null) {
            mAuthInfoBlob = authInfoBlob.clone();
        }
    }

    /**
     * Get the authentication info blob.
     *
     * @return the authentication info blob.
     */
    public byte[] getAuthInfoBlob() {
        // A missing blob comes back as an empty array, never as null. Every return is a fresh
        // copy.
        if (mAuthInfoBlob == null) {
            return new byte[0];
        }
        return mAuthInfoBlob.clone();
    }

    /**
     * Get the identity info of the peer.
     *
     * @return the identity info of the peer.
     */
    public IdentityInfo getIdentityInfo() {
        return mIdentityInfo;
    }

    /**
     * Set the authentication info blob.
     *
     * @param authInfoBlob The authentication info blob
     */
    public void setAuthInfoBlob(byte[] authInfoBlob) {
        // Null is ignored and the previous blob is kept.
        if (authInfoBlob != null) {
            mAuthInfoBlob = authInfoBlob.clone();
        }
    }

    /**
     * Set the identity info of the peer.
     *
     * @param identityInfo The identity info.
     */
    public void setIdentityInfo(@NonNull IdentityInfo identityInfo) {
        mIdentityInfo = identityInfo;
    }
}
