/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, carrying a random
 * 16-byte IV in front of the ciphertext. encrypt and decrypt both delegate to doCipher. doCipher
 * turns the key into 16 bytes, takes the IV from a random source or from the input depending on
 * mode, and runs a single doFinal. Random IVs come from getSecureRandom, which asks EncryptUtil
 * for a generator and falls back to a default SecureRandom.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCbcIvCipher {
    public static final String TAG = "yca";

    public static final int KEY_SIZE = 16;
    public static final int IV_SIZE = 16;

    /**
     * Treats any non-positive or too-large length as "use everything": clampLength(0, 10) and
     * clampLength(12, 10) both give 10, while clampLength(5, 10) gives 5.
     */
    public static int clampLength(int value, int max) {
        return (value <= 0 || value > max) ? max : value;
    }

    /**
     * The Bouncy Castle flag is set on EncryptUtil before the generator is requested; if
     * EncryptUtil returns null a new SecureRandom is used, so this method does not return null.
     */
    public static SecureRandom getSecureRandom() {
        EncryptUtil.setBouncycastleFlag(true);
        SecureRandom secureRandom = EncryptUtil.genSecureRandom();
        return secureRandom != null ? secureRandom : new SecureRandom();
    }

    public static void fillRandom(byte[] bytes) {
        getSecureRandom().nextBytes(bytes);
    }

    /**
     * The output is the 16-byte IV followed by the ciphertext, the layout decrypt expects with the
     * same key.
     */
    public static byte[] encrypt(byte[] data, int dataLength, byte[] key, int keyLength) throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        return doCipher(data, dataLength, key, keyLength, 0);
    }

    /**
     * Mode 0 encrypts and prefixes the random IV to the output; any other mode
     * decrypts input whose first 16 bytes are the IV.
     */
    public static byte[] doCipher(byte[] data, int dataLength, byte[] key, int keyLength, int mode) throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        int inputOffset;
        int cipherMode;
        if (data == null || key == null) {
            return new byte[0];
        }
        // Key bytes beyond 16 are ignored and shorter keys are zero-filled, so a 10-byte key
        // yields its 10 bytes followed by six zero bytes, and any non-empty key length gives a
        // 16-byte AES key.
        int usedKeyLength = clampLength(keyLength, key.length);
        if (usedKeyLength > 16) {
            usedKeyLength = 16;
        }
        byte[] keyBytes = new byte[16];
        for (int i = 0; i < 16; i++) {
            keyBytes[i] = 0;
        }
        System.arraycopy(key, 0, keyBytes, 0, usedKeyLength);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = new byte[16];
        // Encryption uses a fresh random IV and reads data from offset 0; decryption takes the IV
        // from the first 16 bytes of data and skips them. The values 1 and 2 are
        // Cipher.ENCRYPT_MODE and Cipher.DECRYPT_MODE.
        if (mode == 0) {
            fillRandom(iv);
            cipherMode = 1;
            inputOffset = 0;
        } else {
            System.arraycopy(data, 0, iv, 0, Math.min(data.length, 16));
            inputOffset = 16;
            cipherMode = 2;
        }
        try {
            cipher.init(cipherMode, new SecretKeySpec(keyBytes, 0, 16, "AES"), new IvParameterSpec(iv));
        } catch (InvalidAlgorithmParameterException e) {
            Log.error(true, TAG, "InvalidAlgorithmParameterException");
        }
        // In decryption the length counts the IV prefix, so a 48-byte blob with dataLength 0
        // decrypts bytes 16 through 47.
        int inputLength = clampLength(dataLength, data.length) - inputOffset;
        byte[] result = null;
        try {
            byte[] output = cipher.doFinal(data, inputOffset, inputLength);
            if (mode != 0) {
                return output;
            }
            // Arrays.copyOf both places the IV at the front and extends the array: 20 bytes of
            // plaintext pad to 32 bytes of ciphertext, giving a 48-byte result.
            result = Arrays.copyOf(iv, output.length + 16);
            System.arraycopy(output, 0, result, 16, output.length);
            return result;
        } catch (BadPaddingException | IllegalBlockSizeException e) {
            Log.error(true, TAG, "invalid result");
            throw e;
        } catch (RuntimeException e) {
            Log.error(true, TAG, "invalid result");
            return result;
        } catch (Exception e) {
            Log.error(true, TAG, "invalid result");
            return result;
        }
    }

    /**
     * Returns only the plaintext, without the IV prefix.
     */
    public static byte[] decrypt(byte[] data, int dataLength, byte[] key, int keyLength) throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        return doCipher(data, dataLength, key, keyLength, 1);
    }
}
