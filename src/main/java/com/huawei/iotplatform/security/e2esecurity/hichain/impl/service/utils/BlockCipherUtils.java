/*
 * Encrypts and decrypts byte arrays with AES in GCM mode, using a 128-bit tag and a 12-byte nonce.
 * Each message is packed as the nonce followed by the ciphertext with the tag appended.
 * encryptAesGcm produces exactly the layout that decryptAesGcm splits apart, so both sides must
 * pass the same key and the same associated data. Neither method throws on crypto failures: each
 * catches them, logs and returns an empty array, so callers detect failure by an empty result.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.utils;

import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.LogUtil;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Tool for encryption and decryption
 *
 */
public class BlockCipherUtils {
    private static final String TAG = "BlockCipherUtils";

    private BlockCipherUtils() {
    }

    /**
     * Decrypt aes-gcm
     *
     * @param aesGcmCipher     aesGcmCipher data
     * @param encodedSymKey    encoded Symmetric Key
     * @param associatedData   associatedData
     * @return byte[]
     */
    public static byte[] decryptAesGcm(@NonNull byte[] aesGcmCipher, @NonNull byte[] encodedSymKey, @Nullable byte[] associatedData) {
        try {
            // The first 12 bytes are the nonce, so any input of 12 bytes or fewer has no
            // ciphertext and yields an empty array; for example, a 12-byte input gives cipherLen
            // 0.
            int cipherLen = aesGcmCipher.length - 12;
            if (cipherLen <= 0) {
                return new byte[0];
            } else {
                byte[] nonce = new byte[12];
                byte[] cipherValue = new byte[cipherLen];
                System.arraycopy(aesGcmCipher, 0, nonce, 0, 12);
                System.arraycopy(aesGcmCipher, 12, cipherValue, 0, cipherLen);
                SecretKeySpec keySpec = new SecretKeySpec(encodedSymKey, "AES");
                // 128 is the tag length in bits, so the last 16 bytes of cipherValue are the tag;
                // a 40-byte input splits into a 12-byte nonce and 28 bytes, of which 12 are
                // plaintext.
                GCMParameterSpec parameterSpec = new GCMParameterSpec(128, nonce);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, keySpec, parameterSpec);
                if (associatedData != null) {
                    cipher.updateAAD(associatedData);
                }

                return cipher.doFinal(cipherValue);
            }
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | BadPaddingException e) {
            // A failed tag check, caused by a wrong key, altered bytes or mismatched associated
            // data, throws AEADBadTagException, a subclass of BadPaddingException, so it ends here
            // and returns an empty array.
            LogUtil.error(TAG, "AES/GCM/NoPadding related method is not supported");
            return new byte[0];
        } catch (IllegalBlockSizeException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            LogUtil.error(TAG, "Decryption error : invalid parameters");
            return new byte[0];
        }
    }

    /**
     * Encrypt aes-gcm
     *
     * @param plainText        plainText data
     * @param encodedSymKey    encoded Symmetric Key
     * @param associatedData   associatedData
     * @return byte[]
     */
    public static byte[] encryptAesGcm(@NonNull byte[] plainText, @NonNull byte[] encodedSymKey, @Nullable byte[] associatedData) {
        try {
            // Empty plaintext returns an empty array rather than a nonce plus tag, matching how
            // decryptAesGcm treats short input.
            if (plainText.length == 0) {
                return new byte[0];
            } else {
                // A fresh random nonce is drawn on every call, since GCM nonces must not repeat
                // under the same key.
                byte[] nonce = CommonUtil.getRandomBytes(12);
                SecretKeySpec keySpec = new SecretKeySpec(encodedSymKey, "AES");
                GCMParameterSpec parameterSpec = new GCMParameterSpec(128, nonce);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, parameterSpec);
                if (associatedData != null) {
                    cipher.updateAAD(associatedData);
                }

                byte[] cipherText = cipher.doFinal(plainText);
                // The output is the nonce, then the ciphertext with its tag, so a 10-byte
                // plaintext gives 12 + 10 + 16 = 38 bytes.
                return CommonUtil.concatenateAll(nonce, cipherText);
            }
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | BadPaddingException e) {
            LogUtil.error(TAG, "AES/GCM/NoPadding related method is not supported");
            return new byte[0];
        } catch (IllegalBlockSizeException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            LogUtil.error(TAG, "Encryption error : invalid parameters");
            return new byte[0];
        }
    }
}
