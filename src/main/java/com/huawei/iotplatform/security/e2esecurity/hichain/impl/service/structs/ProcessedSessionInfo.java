/*
 * Holds the details of a processed session: the caller package name, session id, service id, and
 * the self and peer ids and types. There is only the default constructor, so every field is filled
 * through setters. Byte arrays are copied on set and get, and an unset array reads back as empty.
 * Types default to 0 and strings to null.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs;

import androidx.annotation.NonNull;

/**
 * This class describes the parameters that needed for the operational object.
 *
 */
public class ProcessedSessionInfo {
    private String mCallerPkgName;

    private byte[] mPeerId;

    private int mPeerType;

    private byte[] mSelfId;

    private int mSelfType;

    private byte[] mServiceId;

    private String mSessionId;

    public String getCallerPkgName() {
        return mCallerPkgName;
    }

    public byte[] getPeerId() {
        if (mPeerId == null) {
            return new byte[0];
        }

        return mPeerId.clone();
    }

    public int getPeerType() {
        return mPeerType;
    }

    public byte[] getSelfId() {
        if (mSelfId == null) {
            return new byte[0];
        }

        return mSelfId.clone();
    }

    public int getSelfType() {
        return mSelfType;
    }

    public byte[] getServiceId() {
        if (mServiceId == null) {
            return new byte[0];
        }

        return mServiceId.clone();
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setCallerPkgName(String callerPkgName) {
        mCallerPkgName = callerPkgName;
    }

    /**
     * A null argument is ignored, so a later call with null keeps the earlier id.
     */
    public void setPeerId(@NonNull byte[] peerId) {
        if (peerId != null) {
            mPeerId = peerId.clone();
        }
    }

    public void setPeerType(int peerType) {
        mPeerType = peerType;
    }

    public void setSelfId(@NonNull byte[] selfId) {
        if (selfId != null) {
            mSelfId = selfId.clone();
        }
    }

    public void setSelfType(int selfType) {
        mSelfType = selfType;
    }

    public void setServiceId(@NonNull byte[] serviceId) {
        if (serviceId != null) {
            mServiceId = serviceId.clone();
        }
    }

    /**
     * The session id is a String here, while the service id is held as bytes.
     */
    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

}
