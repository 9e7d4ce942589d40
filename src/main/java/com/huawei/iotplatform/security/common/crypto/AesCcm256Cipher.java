/*
 * Wraps the native AES-CCM calls in a self-contained format: a 7-byte random nonce followed by the
 * native encrypt output, which decrypt splits apart again. The native library must be loaded
 * through AesCcmUtil.init before either method is called.
 */
package com.huawei.iotplatform.security.common.crypto;

import com.huawei.iotplatform.security.common.crypto.exception.CipherException;
import com.huawei.iotplatform.security.common.util.CommonUtil;

import java.security.SecureRandom;
import java.util.Arrays;

import androidx.annotation.NonNull;

public final class AesCcm256Cipher {
    private static final int NONCE_LENGTH = 7;

    private AesCcm256Cipher() {
    }

    public static byte[] decrypt(@NonNull byte[] cipherText, @NonNull byte[] key, @NonNull byte[] aad) throws CipherException {
        // At least one byte must follow the nonce; for a 40-byte input, bytes 0 to 6 become the
        // nonce and the remaining 33 go to the native call.
        if (cipherText.length <= NONCE_LENGTH) {
            throw new CipherException("decrypt cipherText length is invalid");
        }
        // The first NONCE_LENGTH bytes carry the nonce
        byte[] aesCcm256Decrypt = AesCcmUtil.aesCcm256Decrypt(Arrays.copyOfRange(cipherText, NONCE_LENGTH, cipherText.length), aad, key, Arrays.copyOfRange(cipherText, 0, NONCE_LENGTH));
        if (!CommonUtil.isEmpty(aesCcm256Decrypt)) {
            return aesCcm256Decrypt;
        }
        throw new CipherException("call OpensslUtil decrypt failed");
    }

    public static byte[] encrypt(@NonNull byte[] plainText, @NonNull byte[] key, @NonNull byte[] aad) throws CipherException {
        byte[] nonce = new byte[NONCE_LENGTH];
        // A new nonce is drawn on every call, so encrypting the same text twice gives different
        // output.
        new SecureRandom().nextBytes(nonce);
        byte[] aesCcm256Encrypt = AesCcmUtil.aesCcm256Encrypt(plainText, aad, key, nonce);
        if (!CommonUtil.isEmpty(aesCcm256Encrypt)) {
            return CommonUtil.concatenateAll(nonce, aesCcm256Encrypt);
        }
        throw new CipherException("call OpensslUtil encrypt failed");
    }
}
