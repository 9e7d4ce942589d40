/*
 * Encrypts and decrypts byte arrays with AES in GCM mode, packing each result as a one-byte
 * version marker, a fresh random 12-byte IV and the ciphertext with its 16-byte authentication
 * tag. encrypt builds that envelope through concat, and decrypt takes it apart again, refusing any
 * version byte other than 0 before it touches the cipher. Both methods turn every checked JCE
 * exception into a CipherException whose message is only the caught exception's simple class name,
 * so the original cause and its message do not travel with it.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.speke.api.exception.CipherException;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesGcmCrypto {
    public static final String AES_ALGORITHM = "AES";
    public static final String AES_GCM_TRANSFORMATION = "AES/GCM/NoPadding";
    public static final int GCM_IV_LENGTH = 12;
    public static final int GCM_TAG_LENGTH = 128;
    public static final int VERSION_HEADER_LENGTH = 1;
    /**
     * decrypt compares the first input byte against 0 directly rather than reading this array, so
     * the two must be kept in step.
     */
    public static final byte[] VERSION_HEADER = {0};

    // Output layout: version byte, 12-byte IV, ciphertext with tag
    public static byte[] encrypt(byte[] message, byte[] key) throws CipherException {
        // The message is checked before the key, so a call with both null reports MessageIsNull.
        if (message == null) {
            throw new CipherException("MessageIsNull");
        } else if (key != null) {
            try {
                // SecretKeySpec accepts key bytes of any non-zero length; a length AES cannot use,
                // such as 10 bytes, is only rejected by cipher.init, as InvalidKeyException.
                SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
                Cipher cipher = Cipher.getInstance(AES_GCM_TRANSFORMATION);
                SecureRandom random = CryptoUtil.getSecureRandom();
                // A new random IV is drawn on every call because GCM must never see the same IV
                // twice under one key.
                byte[] ivGcm = new byte[12];
                random.nextBytes(ivGcm);
                // Mode 1 is Cipher.ENCRYPT_MODE; doFinal appends the 128-bit tag, so a 5-byte
                // message yields 1 + 12 + 5 + 16 = 34 bytes after concat.
                cipher.init(1, aesKey, new GCMParameterSpec(GCM_TAG_LENGTH, ivGcm));
                return concat(VERSION_HEADER, ivGcm, cipher.doFinal(message));
            } catch (NoSuchAlgorithmException e) {
                throw new CipherException("NoSuchAlgorithmException");
            } catch (NoSuchPaddingException e2) {
                throw new CipherException("NoSuchPaddingException");
            } catch (InvalidKeyException e3) {
                throw new CipherException("InvalidKeyException");
            } catch (BadPaddingException e4) {
                throw new CipherException("BadPaddingException");
            } catch (IllegalBlockSizeException e5) {
                throw new CipherException("IllegalBlockSizeException");
            } catch (InvalidAlgorithmParameterException e6) {
                throw new CipherException("InvalidAlgorithmParameterException");
            }
        } else {
            throw new CipherException("KeyIsNull");
        }
    }

    /**
     * Null input is skipped rather than failing: a null list gives an empty array and null
     * elements add nothing, so concat(a, null, b) equals concat(a, b). The first pass sums lengths
     * to size the result exactly, and the second copies the arrays in argument order.
     */
    public static byte[] concat(byte[]... byteList) {
        if (byteList == null) {
            return new byte[0];
        }
        int arrayLength = 0;
        for (byte[] array : byteList) {
            if (array != null) {
                arrayLength += array.length;
            }
        }
        byte[] concatByteArray = new byte[arrayLength];
        int start = 0;
        for (byte[] array2 : byteList) {
            if (array2 != null) {
                System.arraycopy(array2, 0, concatByteArray, start, array2.length);
                start += array2.length;
            }
        }
        return concatByteArray;
    }

    public static byte[] decrypt(byte[] encryptMessage, byte[] key) throws CipherException {
        // Inputs of 13 bytes or fewer hold at most the header and IV and are refused here; a
        // payload shorter than the 16-byte tag still gets past this check and is left for doFinal
        // to reject.
        if (encryptMessage == null || encryptMessage.length <= 13) {
            throw new CipherException("EncryptInputMessageWrong");
        } else if (key == null) {
            throw new CipherException("KeyIsNull");
        } else {
            try {
                // The VersionNotSupported exception below is a CipherException, which none of the
                // catch clauses match, so it reaches the caller unchanged.
                if (encryptMessage[0] == 0) {
                    byte[] ivGcm = new byte[12];
                    // Everything after byte 13 is ciphertext plus tag; a 34-byte input gives 21
                    // bytes here.
                    byte[] encryptData = new byte[(encryptMessage.length - 13)];
                    System.arraycopy(encryptMessage, 1, ivGcm, 0, 12);
                    System.arraycopy(encryptMessage, 13, encryptData, 0, encryptData.length);
                    GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(GCM_TAG_LENGTH, ivGcm);
                    SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
                    Cipher cipher = Cipher.getInstance(AES_GCM_TRANSFORMATION);
                    // Mode 2 is Cipher.DECRYPT_MODE; doFinal checks the tag before returning
                    // plaintext, and a wrong key or an altered byte raises AEADBadTagException,
                    // which is a BadPaddingException and is reported under that name.
                    cipher.init(2, aesKey, gcmParameterSpec);
                    return cipher.doFinal(encryptData);
                }
                throw new CipherException("VersionNotSupported");
            } catch (NoSuchAlgorithmException e) {
                throw new CipherException("NoSuchAlgorithmException");
            } catch (NoSuchPaddingException e2) {
                throw new CipherException("NoSuchPaddingException");
            } catch (BadPaddingException e3) {
                throw new CipherException("BadPaddingException");
            } catch (IllegalBlockSizeException e4) {
                throw new CipherException("IllegalBlockSizeException");
            } catch (InvalidAlgorithmParameterException e5) {
                throw new CipherException("InvalidAlgorithmParameterException");
            } catch (InvalidKeyException e6) {
                throw new CipherException("InvalidKeyException");
            }
        }
    }
}
