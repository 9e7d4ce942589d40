/*
 * Holds one removal entry: an id held as a copied byte array and an integer type. An unset id
 * reads back as an empty array, setRemoveId ignores null, and the type defaults to 0.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs;

import androidx.annotation.NonNull;

/**
 * This class describes the structure of the removal information.
 *
 */
public class RemoveInfo {
    private byte[] mRemoveId;

    private int mRemoveType;

    public byte[] getRemoveId() {
        if (mRemoveId == null) {
            return new byte[0];
        }

        return mRemoveId.clone();
    }

    public int getRemoveType() {
        return mRemoveType;
    }

    public void setRemoveId(@NonNull byte[] removeId) {
        if (removeId != null) {
            mRemoveId = removeId.clone();
        }
    }

    public void setRemoveType(int removeType) {
        this.mRemoveType = removeType;
    }

}
