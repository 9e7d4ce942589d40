/*
 * Encrypts or decrypts bytes with AES in CBC mode with PKCS5 padding, carrying the 16-byte IV in
 * front of the cipher text. crypt normalises the data and key lengths, builds a 16-byte AES key
 * from the leading root-key bytes, picks the IV (fresh random bytes when encrypting, the input's
 * first block when decrypting) and runs one Cipher call. decode is the decrypt entry point. Null
 * input, a too-short decrypt input and the checked cipher exceptions all end in the value of
 * CompatUtils.emptyByte() instead of a thrown exception.
 */
package com.huawei.hilink.framework.iotplatform.utils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES CBC crypt utils
 *
 */
public class AesCbcUtil {
    public static final String TAG = "AesCbcUtil";

    public static final int KEY_LENGTH = 16;

    public static final int BLOCK_SIZE = 16;

    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static final String ALGORITHM = "AES";

    public static final int DEFAULT_OFFSET = 0;

    public static final int DEFAULT_FLAG = 0;

    /**
     * Keeps value only when it lies in 1..maxLength and falls back to maxLength otherwise, so zero
     * or a negative length means the whole array: clampLength(0, 32) = 32, clampLength(40, 32) =
     * 32, clampLength(20, 32) = 20.
     */
    public static int clampLength(int value, int maxLength) {
        return value > 0 && value <= maxLength ? value : maxLength;
    }

    public static void fillRandom(byte[] bits) {
        CompatUtils.getSecureRandomInstance().nextBytes(bits);
    }

    /**
     * Returns a new 16-byte block holding the first length bytes of source followed by zeros;
     * length must be between 0 and 16 and no more than source.length, or System.arraycopy throws.
     */
    public static byte[] copyToBlock(byte[] source, int length) {
        byte[] target = new byte[BLOCK_SIZE];
        for (int i = 0; i < BLOCK_SIZE; i++) {
            target[i] = 0;
        }

        System.arraycopy(source, 0, target, 0, length);
        return target;
    }

    public static byte[] crypt(byte[] input, int inputLen, byte[] rootKey, int rootKeyLen, int mode) {
        if (input == null || rootKey == null) {
            return CompatUtils.emptyByte();
        }

        // The lengths passed in may be shorter than the arrays, letting callers use a prefix;
        // out-of-range values fall back to the full array length.
        int dataLength = clampLength(inputLen, input.length);
        int keyLen = clampLength(rootKeyLen, rootKey.length);
        // The key is capped at 16 bytes and zero-padded by copyToBlock, so a 10-byte root key
        // becomes 10 key bytes plus 6 zeros and AES-128 is always used.
        keyLen = keyLen > KEY_LENGTH ? KEY_LENGTH : keyLen;
        byte[] key = copyToBlock(rootKey, keyLen);
        int dataOffset = 0;

        // Encryption uses a fresh random IV; decryption reads the IV from the first block of the input
        byte[] randomIv = new byte[BLOCK_SIZE];
        if (mode == Cipher.ENCRYPT_MODE) {
            fillRandom(randomIv);
        } else {
            // Input shorter than one block holds no full IV and yields an empty result.
            if (dataLength < BLOCK_SIZE) {
                return CompatUtils.emptyByte();
            }
            int len = Math.min(BLOCK_SIZE, input.length);
            System.arraycopy(input, 0, randomIv, 0, len);
            // Skips the IV so only the bytes after it are deciphered; for dataLength 48 the IV is
            // bytes 0..15 and 32 cipher bytes start at offset 16.
            dataOffset = BLOCK_SIZE;
        }

        IvParameterSpec zeroIv = new IvParameterSpec(randomIv);
        byte[] newKey = null;
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            SecretKeySpec keySpec = new SecretKeySpec(key, DEFAULT_OFFSET, KEY_LENGTH, ALGORITHM);
            cipher.init(mode, keySpec, zeroIv);
            // When encrypting, dataOffset stays 0; PKCS5 padding rounds the data up to the next
            // full block, so 20 bytes encrypt to 32 and the result below is 48 bytes with the IV.
            newKey = cipher.doFinal(input, dataOffset, dataLength - dataOffset);
            if (mode == Cipher.ENCRYPT_MODE) {
                // Prepend the IV to the cipher text
                byte[] cipherText = newKey;
                // Arrays.copyOf gives an array of the final size that starts with the IV, and the
                // cipher text is copied in right after it.
                newKey = Arrays.copyOf(randomIv, cipherText.length + BLOCK_SIZE);
                System.arraycopy(cipherText, 0, newKey, BLOCK_SIZE, cipherText.length);
            }
        } catch (InvalidAlgorithmParameterException e) {
            Log.error(TAG, "InvalidAlgorithmParameterException");
        } catch (NoSuchPaddingException e) {
            Log.error(TAG, "NoSuchPaddingException");
        } catch (NoSuchAlgorithmException e) {
            Log.error(TAG, "NoSuchAlgorithmException");
        } catch (InvalidKeyException e) {
            Log.error(TAG, "InvalidKeyException");
        } catch (BadPaddingException e) {
            Log.error(TAG, "BadPaddingException");
        } catch (IllegalBlockSizeException e) {
            Log.error(TAG, "IllegalBlockSizeException");
        }

        // newKey is still null only when one of the caught exceptions was thrown.
        return newKey == null ? CompatUtils.emptyByte() : newKey;
    }

    /**
     * AES decode
     *
     * @param decodeValue decodeValue
     * @param decodeLen decodeLen
     * @param rootKey rootKey
     * @param rootKeyLen rootKeyLen
     * @return byte[]
     */
    public static byte[] decode(byte[] decodeValue, int decodeLen, byte[] rootKey, int rootKeyLen) {
        return crypt(decodeValue, decodeLen, rootKey, rootKeyLen, Cipher.DECRYPT_MODE);
    }
}
