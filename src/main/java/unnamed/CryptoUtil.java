package unnamed;

import android.util.Base64;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;

/**
 * Random value and key generation tool class.
 *
 */
public class CryptoUtil {
    public static final String TAG = "ftb";

    /**
     * The nonce length in bytes.
     */
    public static final int NONCE_LENGTH = 8;

    public static final int IV_LENGTH = 16;

    /**
     * 128 bits is 16 bytes, which encodes to 24 Base64 characters.
     */
    public static final int AES_KEY_SIZE = 128;

    public static final int RANDOM_STRING_LENGTH = 6;

    public static final String ALGORITHM_AES = "AES";

    /**
     * Generate nonce.
     *
     * @return nonce
     */
    public static byte[] generateNonce() {
        final SecureRandom random = getSecureRandom();
        final byte[] nonce = new byte[NONCE_LENGTH];
        random.nextBytes(nonce);
        return nonce;
    }

    /**
     * Generate random byte array of specified length.
     *
     * @param length random byte array length
     * @return random byte array
     */
    public static byte[] generateRandomBytes(final int length) {
        // Zero or negative lengths give an empty array instead of throwing.
        if (length <= 0) {
            return new byte[0];
        }
        final byte[] ivBuff = new byte[length];
        getSecureRandom().nextBytes(ivBuff);
        return ivBuff;
    }

    /**
     * Generate a random 16-byte iv.
     *
     * @return iv
     */
    public static byte[] generateIv() {
        final SecureRandom random = getSecureRandom();
        final byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(iv);
        return iv;
    }

    /**
     * Generate an AES key.
     *
     * @return aes (base64)
     */
    public static String generateAesKey() {
        try {
            SecureRandom random = getSecureRandom();
            KeyGenerator keyGenerator = KeyGenerator.getInstance(ALGORITHM_AES);
            keyGenerator.init(AES_KEY_SIZE, random);
            byte[] aesKey = keyGenerator.generateKey().getEncoded();
            // DEFAULT adds a trailing line break, so callers comparing or concatenating the key
            // must allow for it.
            return Base64.encodeToString(aesKey, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            Log.error(true, TAG, new Object[]{"generate error"});
        }

        // Reached only when AES is unavailable. Callers must handle an empty string.
        return "";
    }

    /**
     * Generate a random string based on the secureRandom object.
     *
     * @return Random string
     */
    public static String generateRandomString() {
        final SecureRandom random = getSecureRandom();
        final byte[] r = new byte[RANDOM_STRING_LENGTH];
        random.nextBytes(r);
        // 6 bytes encode to exactly 8 characters with no padding or line break. The characters may
        // include + and /.
        return Base64.encodeToString(r, Base64.NO_WRAP);
    }

    public static int nextRandomInt() {
        SecureRandom secureRandom = getSecureRandom();
        // The result ranges from 0 to 32766 inclusive.
        return secureRandom.nextInt(32767);
    }

    /**
     * Initialize secureRandom.
     *
     * @return secureRandom.
     */
    public static SecureRandom getSecureRandom() {
        // The flag is set before every request. If no instance is returned, this falls back to a
        // default SecureRandom, so the method never returns null.
        EncryptUtil.setBouncycastleFlag(true);
        SecureRandom secureRandom = EncryptUtil.genSecureRandom();
        if (secureRandom != null) {
            return secureRandom;
        } else {
            return new SecureRandom();
        }
    }
}
