/*
 * Encrypts and decrypts byte arrays with AES in GCM mode, optionally binding additional
 * authenticated data (AAD). Every failure becomes a log entry and an empty array instead of an
 * exception. The two methods mirror each other, so decrypt must receive the same key, IV and AAD
 * that encrypt used, or authentication fails. Each call builds its own Cipher, so no state is
 * shared between calls.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesGcmCipher {
    public static final String KEY_ALGORITHM = "AES";
    public static final String LOG_TAG = "mua";
    public static final String TRANSFORMATION = "AES/GCM/NoPadding";
    public static final int TAG_LENGTH_BYTES = 16;
    public static final int BITS_PER_BYTE = 8;
    public static final int OFFSET = 0;

    /**
     * Returns the ciphertext with the 16-byte authentication tag appended, so a 10-byte input
     * yields 26 bytes and an empty input yields 16. Null data, a null or empty key, or a null IV
     * skip the cipher and return an empty array.
     */
    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv, byte[] aad) {
        byte[] result = new byte[0];
        if (!(data == null || key == null || key.length == 0 || iv == null)) {
            try {
                Cipher instance = Cipher.getInstance(TRANSFORMATION);
                // Mode 1 is Cipher.ENCRYPT_MODE, and 128 is the GCM tag length in bits. Only 16,
                // 24 or 32-byte keys are valid AES keys; any other length raises
                // InvalidKeyException and ends in an empty result.
                instance.init(1, new SecretKeySpec(key, KEY_ALGORITHM), new GCMParameterSpec(128, iv));
                // AAD must be fed before doFinal; it is authenticated but neither encrypted nor
                // part of the output.
                if (aad != null) {
                    instance.updateAAD(aad);
                }
                return instance.doFinal(data);
            } catch (NoSuchAlgorithmException e) {
                Log.error(true, LOG_TAG, "encrypt no such algorithm");
                return result;
            } catch (InvalidKeyException e) {
                Log.error(true, LOG_TAG, "encrypt invalid key");
                return result;
            } catch (NoSuchPaddingException e) {
                Log.error(true, LOG_TAG, "encrypt no such padding");
                return result;
            } catch (InvalidAlgorithmParameterException e) {
                Log.error(true, LOG_TAG, "encrypt invalid algorithm parmeter");
                return result;
            } catch (IllegalBlockSizeException e) {
                Log.error(true, LOG_TAG, "encrypt illegal block size");
                return result;
            } catch (BadPaddingException e) {
                Log.error(true, LOG_TAG, "encrypt bad padding");
                return result;
            }
        }
        return result;
    }

    /**
     * Expects ciphertext followed by its tag and returns the plaintext. A wrong key, IV or AAD, or
     * altered bytes, make GCM throw AEADBadTagException, which is a BadPaddingException, so it
     * ends in the bad padding branch with an empty array. A valid empty plaintext also comes back
     * as an empty array.
     */
    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv, byte[] aad) {
        byte[] result = new byte[0];
        if (!(data == null || key == null || key.length == 0 || iv == null)) {
            try {
                Cipher instance = Cipher.getInstance(TRANSFORMATION);
                // Mode 2 is Cipher.DECRYPT_MODE, with the same 128-bit tag length as encrypt, so
                // both sides agree on where the tag starts.
                instance.init(2, new SecretKeySpec(key, KEY_ALGORITHM), new GCMParameterSpec(128, iv));
                if (aad != null) {
                    instance.updateAAD(aad);
                }
                return instance.doFinal(data);
            } catch (NoSuchAlgorithmException e) {
                Log.error(true, LOG_TAG, "decrypt no such algorithm");
                return result;
            } catch (InvalidKeyException e) {
                Log.error(true, LOG_TAG, "decrypt invalid key");
                return result;
            } catch (NoSuchPaddingException e) {
                Log.error(true, LOG_TAG, "decrypt no such padding");
                return result;
            } catch (InvalidAlgorithmParameterException e) {
                Log.error(true, LOG_TAG, "decrypt invalid algorithm parmeter");
                return result;
            } catch (IllegalBlockSizeException e) {
                Log.error(true, LOG_TAG, "decrypt illegal block size");
                return result;
            } catch (BadPaddingException e) {
                Log.error(true, LOG_TAG, "decrypt bad padding");
                return result;
            }
        }
        return result;
    }
}
