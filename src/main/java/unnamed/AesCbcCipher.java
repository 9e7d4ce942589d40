/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using a key that is
 * cut or zero-padded to 16 bytes. encrypt and decrypt both call cipher, which clips the lengths
 * with clipLength and builds the key with getBytesWhenAdd16. On encryption it draws a fresh IV
 * with fillRandom; on decryption it reads the IV from the front of the input. Encrypted output is
 * the 16-byte IV followed by the ciphertext, which is the layout decrypt expects. Failures return
 * an empty array instead of throwing.
 */
package unnamed;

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

public class AesCbcCipher {
    public static final int KEY_LENGTH = 16;
    public static final int IV_LENGTH = 16;
    public static final String ALGORITHM = "AES";
    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static final int DEFAULT_OFFSET = 0;
    public static final int DEFAULT_FLAGS = 0;

    public static final String TAG = "jda";

    /**
     * Returns a new 16-byte key holding the first secretKeyLen bytes of secretKey, with zeros
     * after them; a 10-byte key leaves bytes 10 to 15 as zero. A secretKeyLen above 16 or above
     * secretKey.length makes arraycopy throw, so cipher caps it first.
     */
    public static byte[] getBytesWhenAdd16(final byte[] secretKey, final int secretKeyLen) {
        byte[] key16 = new byte[KEY_LENGTH];
        for (int index = 0; index < KEY_LENGTH; index++) {
            key16[index] = 0;
        }
        System.arraycopy(secretKey, DEFAULT_OFFSET, key16, DEFAULT_OFFSET, secretKeyLen);
        return key16;
    }

    public static byte[] encrypt(final byte[] content, final int contentLen, final byte[] secretKey,
                                 final int secretKeyLen) {
        return cipher(content, contentLen, secretKey, secretKeyLen, Cipher.ENCRYPT_MODE);
    }

    /**
     * Uses rangeLimitLen only when it is positive and not past originLen, and otherwise the whole
     * length: clipLength(20, 40) gives 20, while clipLength(0, 40) and clipLength(50, 40) both
     * give 40.
     */
    public static int clipLength(final int rangeLimitLen, final int originLen) {
        if (rangeLimitLen <= 0 || rangeLimitLen > originLen) {
            return originLen;
        }
        return rangeLimitLen;
    }

    /**
     * Encrypts or decrypts content with AES/CBC. Encrypted output starts with the random IV,
     * and input to decrypt is expected to start with it.
     *
     * @param content    content to process
     * @param maxContent number of content bytes to use
     * @param secretKey  secret key
     * @param keyLen     number of key bytes to use
     * @param cipherType Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE
     * @return the processed bytes, or an empty array on failure
     */
    public static byte[] cipher(byte[] content, int maxContent, byte[] secretKey, int keyLen, int cipherType) {
        if (content == null || secretKey == null) {
            return emptyBytes();
        }
        int contentMaxLen = clipLength(maxContent, content.length);
        int realKeyLen = clipLength(keyLen, secretKey.length);
        // Keys longer than 16 bytes are truncated, so only 128-bit AES keys are ever built.
        realKeyLen = realKeyLen > KEY_LENGTH ? KEY_LENGTH : realKeyLen;

        byte[] key16 = getBytesWhenAdd16(secretKey, realKeyLen);
        byte[] iv = new byte[IV_LENGTH];

        int offset = DEFAULT_OFFSET;
        if (cipherType == Cipher.ENCRYPT_MODE) {
            fillRandom(iv);
        } else {
            // Input to decrypt must hold at least the IV, and the ciphertext then starts at offset
            // 16.
            if (contentMaxLen < IV_LENGTH) {
                return emptyBytes();
            }
            System.arraycopy(content, 0, iv, 0, Math.min(iv.length, content.length));
            offset = offset + IV_LENGTH;
        }

        IvParameterSpec ivParam = new IvParameterSpec(iv);

        byte[] result = null;
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(cipherType, new SecretKeySpec(key16, DEFAULT_OFFSET, KEY_LENGTH, ALGORITHM), ivParam);

            // Processes contentMaxLen minus offset bytes. Encrypting 20 bytes pads them to 32 and
            // returns 48 with the IV; decrypting those 48 reads 32 bytes of ciphertext back to 20.
            // A ciphertext length that is not a multiple of 16 ends in IllegalBlockSizeException.
            byte[] doLast = cipher.doFinal(content, offset, contentMaxLen - offset);
            if (cipherType == Cipher.ENCRYPT_MODE) {
                result = Arrays.copyOf(iv, iv.length + doLast.length);
                System.arraycopy(doLast, DEFAULT_OFFSET, result, iv.length, doLast.length);
            } else {
                result = doLast;
            }
            Arrays.fill(key16, (byte) 0);
        } catch (InvalidAlgorithmParameterException ex) {
            Log.error(true, TAG, "InvalidAlgorithmParameterException");
        } catch (NoSuchPaddingException ex) {
            Log.error(true, TAG, "NoSuchPaddingException");
        } catch (NoSuchAlgorithmException ex) {
            Log.error(true, TAG, "NoSuchAlgorithmException");
        } catch (InvalidKeyException ex) {
            Log.error(true, TAG, "InvalidKeyException");
        } catch (BadPaddingException ex) {
            Log.error(true, TAG, "BadPaddingException");
        } catch (IllegalBlockSizeException ex) {
            Log.error(true, TAG, "IllegalBlockSizeException");
        }

        // Decrypting an encrypted empty array also returns an empty array, so the result alone
        // can't tell that case apart from a failure.
        if (result == null) {
            return emptyBytes();
        }
        return result;
    }

    public static void fillRandom(byte[] values) {
        CryptoUtil.getSecureRandom().nextBytes(values);
    }

    public static byte[] emptyBytes() {
        return new byte[0];
    }

    public static byte[] decrypt(final byte[] content, final int contentLen, final byte[] secretKey,
                                 final int secretKeyLen) {
        return cipher(content, contentLen, secretKey, secretKeyLen, Cipher.DECRYPT_MODE);
    }
}
