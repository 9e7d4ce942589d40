package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.speke.api.exception.CipherException;

import java.util.Arrays;

/**
 * Holds a 16-byte session key used for AES-GCM encryption and decryption.
 */
public class SecurityCipher2 {

    public static final String TAG = SecurityCipher2.class.getSimpleName();

    public static final int KEY_LENGTH = 16;

    public byte[] sessionKey = new byte[KEY_LENGTH];

    /**
     * SecurityCipher
     *
     * @param initialKey byte[]
     */
    public SecurityCipher2(byte[] initialKey) {
        int keyLen = -1;
        // Only the first 16 bytes are copied, so longer keys are truncated. A null or shorter key
        // leaves no key, so encrypt and decrypt fail with CipherException.
        if (initialKey != null && initialKey.length >= KEY_LENGTH) {
            System.arraycopy(initialKey, 0, sessionKey, 0, KEY_LENGTH);
            return;
        }
        if (initialKey != null) {
            keyLen = initialKey.length;
        }
        // Only the length is logged, never the key bytes.
        Log.warn(true, TAG, "SecurityCipher sessionKey invalid ", (initialKey == null ? "" : keyLen));
        sessionKey = null;
    }

    /**
     * clearSessionKey
     */
    public void clearSessionKey() {
        if (sessionKey != null) {
            // Overwrites the key in place. Later encrypt or decrypt calls use the cleared array.
            Arrays.fill(sessionKey, (byte) 0);
        }
    }

    /**
     * decrypt
     * @param decryptData byte[]
     * @return byte[]
     * @throws CipherException CipherException
     */
    public byte[] decrypt(byte[] decryptData) throws CipherException {
        return AesGcmCrypto.decrypt(decryptData, sessionKey);
    }

    /**
     * encrypt
     * @param encryptData byte[]
     * @return byte[]
     * @throws CipherException CipherException
     */
    public byte[] encrypt(byte[] encryptData) throws CipherException {
        return AesGcmCrypto.encrypt(encryptData, sessionKey);
    }
}
