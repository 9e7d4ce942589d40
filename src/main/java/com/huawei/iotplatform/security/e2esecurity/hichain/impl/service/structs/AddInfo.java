/*
 * Holds one add entry: an id, a public key, an integer type and an accepted flag. Byte arrays are
 * copied on the way in and out, so callers never share the stored arrays, and an unset array reads
 * back as an empty array rather than null.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs;

import androidx.annotation.NonNull;

/**
 * This class describes the add information
 *
 */
public class AddInfo {
    private byte[] mAddId;

    private byte[] mAddPublicKey;

    private int mAddType;

    /**
     * Stays false until setAccepted is called.
     */
    private boolean mIsAccepted = false;

    public byte[] getAddId() {
        if (mAddId == null) {
            return new byte[0];
        }

        return mAddId.clone();
    }

    public byte[] getAddPublicKey() {
        if (mAddPublicKey == null) {
            return new byte[0];
        }

        return mAddPublicKey.clone();
    }

    public int getAddType() {
        return mAddType;
    }

    public boolean isAccepted() {
        return mIsAccepted;
    }

    public void setAccepted(boolean accepted) {
        mIsAccepted = accepted;
    }

    public void setAddId(@NonNull byte[] addId) {
        // A null argument is ignored, leaving the earlier id in place.
        if (addId != null) {
            mAddId = addId.clone();
        }
    }

    public void setAddPublicKey(@NonNull byte[] addPublicKey) {
        if (addPublicKey != null) {
            mAddPublicKey = addPublicKey.clone();
        }
    }

    public void setAddType(int addType) {
        mAddType = addType;
    }

}
