/*
 * Groups the two result holders that KeyManager returns: OperationResult, an integer result with
 * extra bytes, and PubKeyInfo, a result with info bytes and a public key signature. Both start
 * with result 1 and empty arrays, so a result that was never set reads as 1. Byte arrays are
 * copied in and out.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs;

import androidx.annotation.NonNull;

/**
 * This class describes the operation-result structure.
 *
 */
public class KeyStruct {
    /**
     * This class describes the operation result struct.
     */
    public static class OperationResult {

        private byte[] mAdditionalInfo = new byte[0];

        /**
         * Starts at 1, and getResult reports 1 until setResult overwrites it.
         */
        private int mResult = 1;

        public byte[] getAdditionalInfo() {
            // The field starts non-null and the setter skips null, so this branch is only a guard.
            if (mAdditionalInfo == null) {
                return new byte[0];
            }

            return mAdditionalInfo.clone();
        }

        public int getResult() {
            return this.mResult;
        }

        public void setAdditionalInfo(@NonNull byte[] additionalInfo) {
            if (additionalInfo != null) {
                mAdditionalInfo = additionalInfo.clone();
            }
        }

        public void setResult(int result) {
            mResult = result;
        }

    }

    /**
     * This class describes the key-infomation struct.
     */
    public static class PubKeyInfo {

        /**
         * Starts empty, so getInfo returns an empty copy before setInfo runs.
         */
        private byte[] mInfo = new byte[0];

        private byte[] mPublicKeySignature = new byte[0];

        private int mResult = 1;

        public byte[] getInfo() {
            if (mInfo == null) {
                return new byte[0];
            }

            return mInfo.clone();
        }

        public byte[] getPublicKeySignature() {
            if (mPublicKeySignature == null) {
                return new byte[0];
            }

            return mPublicKeySignature.clone();
        }

        public int getResult() {
            return this.mResult;
        }

        public void setInfo(@NonNull byte[] info) {
            if (info != null) {
                mInfo = info.clone();
            }
        }

        /**
         * A null argument is ignored, which keeps the earlier signature; it starts out empty.
         */
        public void setPublicKeySignature(@NonNull byte[] publicKeySig) {
            if (publicKeySig != null) {
                mPublicKeySignature = publicKeySig.clone();
            }
        }

        public void setResult(int result) {
            mResult = result;
        }

    }
}
