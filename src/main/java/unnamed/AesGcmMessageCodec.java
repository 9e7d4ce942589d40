/*
 * Wraps a message in an AES-GCM envelope and unwraps it again. encrypt draws a fresh 12-byte
 * random nonce, encrypts with no associated data, and prepends the version byte and the nonce to
 * the ciphertext. decrypt checks the length and the version byte, splits the envelope back into
 * nonce and ciphertext, and decrypts. A null result from AesGcmUtil in either direction is turned
 * into a CipherException.
 */
package unnamed;

import com.huawei.iotplatform.security.common.crypto.AesGcmUtil;
import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.trustconnalg.openapi.crypto.CipherException;

import java.security.SecureRandom;

public final class AesGcmMessageCodec {


    /**
     * Written as the first byte of every envelope; decrypt rejects any input whose first byte
     * differs from it.
     */
    public static final byte[] versionPrefix = {0};

    /**
     * Byte length of the version prefix and so the offset of the nonce; it has to match
     * versionPrefix.length for decrypt to split correctly.
     */
    public static final int versionValue = 1;

    public static final int nonceLength = 12;


    public static byte[] encrypt(byte[] encryptInput, byte[] secret) throws CipherException {
        if (encryptInput == null) {
            throw new CipherException("MessageIsNull");
        }

        if (secret == null) {
            throw new CipherException("KeyIsNull");
        }

        SecureRandom random = new SecureRandom();
        byte[] nonce = new byte[nonceLength];
        // Each call draws a new nonce, so the same message and key give a different envelope every
        // time.
        random.nextBytes(nonce);

        byte[] associatedData = null;


        byte[] sipherText = AesGcmUtil.aesGcmEncrypt(encryptInput, associatedData, secret, nonce);
        if (sipherText == null) {
            throw new CipherException("EncryptFailed");
        }
        // The envelope is 1 + 12 + ciphertext bytes, so a 20-byte ciphertext gives a 33-byte
        // result.
        return concatenate(versionPrefix, nonce, sipherText);
    }


    public static byte[] decrypt(byte[] encrypt, byte[] secret) throws CipherException {
        // At least one byte must follow the 13-byte header, so an input of 13 bytes or fewer is
        // rejected.
        if (encrypt == null || encrypt.length <= (versionValue + nonceLength)) {
            throw new CipherException("EncryptInputMessageWrong");
        }
        if (secret == null) {
            throw new CipherException("KeyIsNull");
        }

        byte[] associatedData = null;


        if (encrypt[0] != versionPrefix[0]) {
            throw new CipherException("VersionNotSupported");
        }


        // input layout: version byte, nonce, ciphertext
        int nonceIndex = versionValue;
        byte[] nonce = new byte[nonceLength];
        int cipherTextIndex = versionValue + nonceLength;
        // For a 40-byte input, the nonce is bytes 1 to 12 and the ciphertext is the 27 bytes from
        // index 13.
        int textLength = encrypt.length - (versionValue + nonceLength);
        byte[] ciphertext = new byte[textLength];
        System.arraycopy(encrypt, nonceIndex, nonce, 0, nonceLength);
        System.arraycopy(encrypt, cipherTextIndex, ciphertext, 0, textLength);

        byte[] bytes = AesGcmUtil.aesGcmDecrypt(ciphertext, associatedData, secret, nonce);

        if (bytes == null) {
            throw new CipherException("DecryptFailed");
        }

        return bytes;
    }


    public static byte[] concatenate(byte[]... arrays) {
        return CommonUtil.concatenateAll(arrays);
    }

}
