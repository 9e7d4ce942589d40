/*
 * Encrypts and decrypts byte arrays with AES-GCM through the platform javax.crypto provider, using
 * a versioned layout: one version byte (only 0 is accepted), a 12-byte random IV, then the cipher
 * text with its 128-bit tag appended. aesEncrypt writes this layout and aesDecrypt parses it back.
 * Every provider exception is rethrown as a CipherException that carries only the exception's
 * class name.
 */
package com.huawei.iotplatform.security.common.crypto;

import com.huawei.iotplatform.security.common.crypto.exception.CipherException;
import com.huawei.iotplatform.security.common.util.CommonUtil;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Cipher {
    private static final String AES = "AES";
    private static final String AES_GCM_NO_PADDING = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_LENGTH_BIT = 128;
    private static final int VERSION_LENGTH = 1;
    private static final byte[] VERSION_ZERO = {0};

    private Cipher() {
    }

    public static byte[] aesDecrypt(byte[] encryptedData, byte[] key) throws CipherException {
        // The input must hold the version byte, the IV and at least one more byte; inputs of 13
        // bytes or fewer are rejected before the key is even checked.
        if (encryptedData == null || encryptedData.length <= VERSION_LENGTH + IV_LENGTH) {
            throw new CipherException("EncryptInputMessageWrong");
        } else if (key != null) {
            try {
                // Layout: version byte, IV, cipher text with tag
                if (encryptedData[0] == 0) {
                    byte[] iv = new byte[IV_LENGTH];
                    // For a 30-byte input, the IV is bytes 1 to 12 and the cipher text is the last
                    // 17 bytes, 16 of which are the tag, leaving 1 byte of plain text; the offset
                    // 13 below is the version byte plus the IV.
                    byte[] cipherText = new byte[(encryptedData.length - 1) - IV_LENGTH];
                    System.arraycopy(encryptedData, 1, iv, 0, IV_LENGTH);
                    System.arraycopy(encryptedData, 13, cipherText, 0, (encryptedData.length - 1) - IV_LENGTH);
                    GCMParameterSpec gCMParameterSpec = new GCMParameterSpec(TAG_LENGTH_BIT, iv);
                    SecretKeySpec secretKeySpec = new SecretKeySpec(key, AES);
                    javax.crypto.Cipher instance = javax.crypto.Cipher.getInstance(AES_GCM_NO_PADDING);
                    // Mode 2 is javax.crypto.Cipher.DECRYPT_MODE; a wrong key or altered data
                    // fails the tag check with AEADBadTagException, a BadPaddingException
                    // subclass, and so is reported as "BadPaddingException".
                    instance.init(2, secretKeySpec, gCMParameterSpec);
                    return instance.doFinal(cipherText);
                }
                // Any first byte other than 0 is rejected without trying to decrypt.
                throw new CipherException("VersionNotSupported");
            } catch (NoSuchAlgorithmException e) {
                throw new CipherException("NoSuchAlgorithmException");
            } catch (NoSuchPaddingException e) {
                throw new CipherException("NoSuchPaddingException");
            } catch (BadPaddingException e) {
                throw new CipherException("BadPaddingException");
            } catch (IllegalBlockSizeException e) {
                throw new CipherException("IllegalBlockSizeException");
            } catch (InvalidAlgorithmParameterException e) {
                throw new CipherException("InvalidAlgorithmParameterException");
            } catch (InvalidKeyException e) {
                throw new CipherException("InvalidKeyException");
            }
        } else {
            throw new CipherException("KeyIsNull");
        }
    }

    public static byte[] aesEncrypt(byte[] message, byte[] key) throws CipherException {
        if (message == null) {
            throw new CipherException("MessageIsNull");
        } else if (key != null) {
            try {
                // The key length selects the AES variant, and a length the provider rejects is
                // reported as "InvalidKeyException".
                SecretKeySpec secretKeySpec = new SecretKeySpec(key, AES);
                javax.crypto.Cipher instance = javax.crypto.Cipher.getInstance(AES_GCM_NO_PADDING);
                byte[] iv = new byte[IV_LENGTH];
                // A fresh random IV on each call avoids reusing an IV under the same key; the IV
                // is written into the output so aesDecrypt can find it.
                new SecureRandom().nextBytes(iv);
                instance.init(1, secretKeySpec, new GCMParameterSpec(TAG_LENGTH_BIT, iv));
                return CommonUtil.concatenateAll(VERSION_ZERO, iv, instance.doFinal(message));
            } catch (NoSuchAlgorithmException e) {
                throw new CipherException("NoSuchAlgorithmException");
            } catch (NoSuchPaddingException e) {
                throw new CipherException("NoSuchPaddingException");
            } catch (InvalidKeyException e) {
                throw new CipherException("InvalidKeyException");
            } catch (BadPaddingException e) {
                throw new CipherException("BadPaddingException");
            } catch (IllegalBlockSizeException e) {
                throw new CipherException("IllegalBlockSizeException");
            } catch (InvalidAlgorithmParameterException e) {
                throw new CipherException("InvalidAlgorithmParameterException");
            }
        } else {
            throw new CipherException("KeyIsNull");
        }
    }
}
