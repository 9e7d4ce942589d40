/*
 * Holds one session's identifiers, shared key and creation time, plus send and receive sequence
 * counters. The counters are read and written under the object's lock, and the send counter wraps
 * within 0 to MAX_SEQUENCE_NUMBER. The shared key is cloned on the way in and out, and clear can
 * zero it.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity;

import java.util.Arrays;

/**
 * Session class use to describe data of session.
 */
public class Session {
    /**
     * 2^32 - 1, the top of an unsigned 32-bit range.
     */
    private static final long MAX_SEQUENCE_NUMBER = 4294967295L;
    private String mSessionId;
    private byte[] mShareKey = new byte[0];
    private String mAuthId;
    private String mContactId;
    private String mUuid;
    private long mSendSequenceNumber = 0;
    private long mReceiveSequenceNumber = 0;
    private long mCreateTime;

    /**
     * Zeroes the key array in place, so getShareKey afterwards returns zeros of the same length
     * rather than an empty array.
     */
    public void clear() {
        if (mShareKey != null) {
            Arrays.fill(mShareKey, (byte) 0);
        }
    }

    public String getAuthId() {
        return this.mAuthId;
    }

    public String getContactId() {
        return this.mContactId;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    /**
     * The counter advances before it is returned, so a fresh session's first call gives 1; once
     * the counter reaches MAX_SEQUENCE_NUMBER, the next call gives 0.
     */
    public synchronized long getNextSendSequenceNumber() {
        // sequence number's range is 0 to MAX_SEQUENCE_NUMBER
        if (this.mSendSequenceNumber >= MAX_SEQUENCE_NUMBER) {
            this.mSendSequenceNumber = 0;
        } else {
            this.mSendSequenceNumber++;
        }
        return this.mSendSequenceNumber;
    }

    public synchronized long getReceiveSequenceNumber() {
        return this.mReceiveSequenceNumber;
    }

    public synchronized long getSendSequenceNumber() {
        return this.mSendSequenceNumber;
    }

    public String getSessionId() {
        return this.mSessionId;
    }

    public byte[] getShareKey() {
        return this.mShareKey.clone();
    }

    public String getUuid() {
        return this.mUuid;
    }

    public void setAuthId(String authId) {
        this.mAuthId = authId;
    }

    public void setContactId(String contactId) {
        this.mContactId = contactId;
    }

    public void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    public synchronized void setReceiveSequenceNumber(long receiveSequenceNumber) {
        this.mReceiveSequenceNumber = receiveSequenceNumber;
    }

    public synchronized void setSendSequenceNumber(long sendSequenceNumber) {
        this.mSendSequenceNumber = sendSequenceNumber;
    }

    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }

    /**
     * A null key is ignored and the previous key is kept.
     */
    public void setShareKey(byte[] shareKey) {
        if (shareKey != null) {
            this.mShareKey = shareKey.clone();
        }
    }

    public void setUuid(String sendUuid) {
        this.mUuid = sendUuid;
    }
}
