/*
 * Wraps AES in CBC mode two ways. encrypt and decrypt turn a string into hex ciphertext and back,
 * using the Base64 root key from SecretKeyUtils with the cipher work done by AesCbcCipher; the
 * Pkcs5 and Pkcs7 methods run a javax.crypto Cipher with a key and IV the caller supplies. For the
 * exceptions it catches, each cipher method logs a fixed message and returns an empty string or
 * array instead of throwing. The two clearSensitiveInformation overloads overwrite secrets in
 * memory with fillByte.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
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

import unnamed.AesCbcCipher;
import unnamed.HexUtils;

public class AesCbcCryptUtils {
    public static final String logTag = "AesCbcCryptUtils";

    /**
     * Offset argument passed to AesCbcCipher by encrypt and decrypt.
     */
    public static final int defaultOffset = 0;

    public static final int defaultFlags = Base64.DEFAULT;

    /**
     * Mode argument passed unchanged to AesCbcCipher.
     */
    public static final int defaultMode = 0;

    /**
     * Value written over secrets by both clearSensitiveInformation overloads.
     */
    public static final byte fillByte = 0;

    public static final String utf8CharsetName = "UTF-8";

    public static final String aesAlgorithm = "AES";

    public static final String aesCbcPkcs5Transformation = "AES/CBC/PKCS5Padding";

    public static final String aesCbcPkcs7Transformation = "AES/CBC/PKCS7Padding";

    /**
     *
     * <p>
     * Clear the sensitive information, reflected that java.lang.String store
     * char array
     * </p>
     */
    public static void clearSensitiveInformation(String information) {
        if (StringUtil.isEmpty(information)) {
            return;
        }
        try {
            // Reflection reaches the String's private value field; when it holds a char array
            // every element is zeroed in place, so the string itself reads as NUL characters
            // afterwards. Any other backing type is left untouched and nothing is logged.
            Field field = String.class.getDeclaredField("value");
            field.setAccessible(true);
            Object object = field.get(information);
            if (object instanceof char[]) {
                char[] chars = (char[]) object;
                for (int i = 0; i < chars.length; i++) {
                    chars[i] = fillByte;
                }
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.error(true, logTag, "clearSensitiveInformation exception");
        }
    }

    /**
     *
     * <p>
     * clear the sensitive information key
     * </p>
     *
     *
     */
    public static void clearSensitiveInformation(byte[] key) {
        if (key == null) {
            return;
        }
        // Zeroes the caller's array in place; a null array is ignored.
        Arrays.fill(key, fillByte);
    }

    public static String decrypt(String cipherText) {
        if (TextUtils.isEmpty(cipherText)) {
            // Null or empty input comes back unchanged rather than as an empty string.
            return cipherText;
        }
        try {
            // The hex text is parsed by HexUtils.hexStringToBytes, the root key is Base64-decoded
            // with NO_WRAP, AesCbcCipher.decrypt runs with the default offset and mode, and the
            // bytes are read as UTF-8. The three caught exceptions give an empty string; any other
            // exception propagates.
            byte[] cipherBytes = HexUtils.hexStringToBytes(cipherText);
            String key = SecretKeyUtils.getRootKey();
            byte[] keyBytes = Base64.decode(key, Base64.NO_WRAP);
            byte[] plainBytes = AesCbcCipher.decrypt(cipherBytes, defaultOffset, keyBytes, defaultMode);
            return new String(plainBytes, utf8CharsetName);
        } catch (UnsupportedEncodingException e) {
            Log.error(true, logTag, "decrypt throw exception");
        } catch (IllegalArgumentException e) {
            Log.error(true, logTag, "decrypt argument exception");
        } catch (StringIndexOutOfBoundsException e) {
            Log.error(true, logTag, "decrypt outOfBounds exception");
        }
        return "";
    }

    /**
     *
     * <p>
     * decrypt an information used key with PKCS5Padding
     * </p>
     *
     *
     */
    public static String decryptPkcs5Padding(byte[] cipherText, byte[] key, byte[] ivBytes) {
        // Any null argument returns this empty string without attempting decryption.
        String plainText = "";
        if (cipherText == null) {
            return plainText;
        }
        if (key == null) {
            return plainText;
        }
        if (ivBytes == null) {
            return plainText;
        }
        try {
            Cipher cipher = Cipher.getInstance(aesCbcPkcs5Transformation);
            SecretKeySpec skeySpec = new SecretKeySpec(key, aesAlgorithm);
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            // AES needs a 16, 24 or 32 byte key and a 16 byte IV; other sizes fail init with an
            // exception that is logged and becomes an empty result.
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
            byte[] plainTextByte = cipher.doFinal(cipherText);
            // trim strips leading and trailing whitespace and control characters, matching
            // encryptPkcs5Padding, which trims before encrypting.
            return new String(plainTextByte, utf8CharsetName).trim();
        } catch (NoSuchAlgorithmException e) {
            Log.error(logTag, "decryptPkcs5Padding NoSuchAlgorithmException");
        } catch (NoSuchPaddingException e) {
            Log.error(logTag, "decryptPkcs5Padding NoSuchPaddingException");
        } catch (InvalidKeyException e) {
            Log.error(logTag, "decryptPkcs5Padding InvalidKeyException");
        } catch (InvalidAlgorithmParameterException e) {
            Log.error(logTag, "decryptPkcs5Padding InvalidAlgorithmParameterException");
        } catch (IllegalBlockSizeException e) {
            Log.error(logTag, "decryptPkcs5Padding IllegalBlockSizeException");
        } catch (BadPaddingException e) {
            Log.error(logTag, "decryptPkcs5Padding BadPaddingException");
        } catch (UnsupportedEncodingException e) {
            Log.error(logTag, "decryptPkcs5Padding UnsupportedEncodingException");
        }
        return plainText;
    }

    /**
     *
     * <p>
     * PKCS7Padding
     * </p>
     *
     *
     */
    public static byte[] decryptPkcs7Padding(byte[] cipherText, byte[] key, byte[] initialVector) {
        // An empty key is refused here because SecretKeySpec rejects it with
        // IllegalArgumentException, which the catches below do not handle.
        if (cipherText == null || key == null || key.length == 0) {
            return new byte[0];
        }

        if (initialVector == null) {
            return new byte[0];
        }

        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key, aesAlgorithm);
            IvParameterSpec ivSpec = new IvParameterSpec(initialVector);

            Cipher cipher = Cipher.getInstance(aesCbcPkcs7Transformation);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
            // doFinal strips the PKCS7 padding; a wrong key or corrupt input usually surfaces as
            // BadPaddingException, giving an empty array.
            return cipher.doFinal(cipherText);
        } catch (NoSuchAlgorithmException e) {
            Log.error("AesCbcCryptUtils", "decryptPkcs7Padding NoSuchAlgorithmException");
        } catch (InvalidKeyException e) {
            Log.error("AesCbcCryptUtils", "decryptPkcs7Padding InvalidKeyException");
        } catch (InvalidAlgorithmParameterException e) {
            Log.error("AesCbcCryptUtils", "decryptPkcs7Padding InvalidAlgorithmParameterException");
        } catch (NoSuchPaddingException e) {
            Log.error("AesCbcCryptUtils", "decryptPkcs7Padding NoSuchPaddingException");
        } catch (BadPaddingException e) {
            Log.error("AesCbcCryptUtils", "decryptPkcs7Padding BadPaddingException");
        } catch (IllegalBlockSizeException e) {
            Log.error("AesCbcCryptUtils", "decryptPkcs7Padding IllegalBlockSizeException");
        }
        return new byte[0];
    }

    public static String encrypt(String plainText) {
        if (TextUtils.isEmpty(plainText)) {
            return plainText;
        }
        try {
            // Only IllegalArgumentException is caught here, giving an empty string; on success the
            // AesCbcCipher output is returned as hex text.
            byte[] plainBytes = StringUtil.getBytesDefaultCharset(plainText);
            String key = SecretKeyUtils.getRootKey();
            byte[] keyBytes = Base64.decode(key, Base64.NO_WRAP);
            byte[] cipherBytes = AesCbcCipher.encrypt(plainBytes, defaultOffset, keyBytes, defaultMode);
            return HexUtils.toHexString(cipherBytes);
        } catch (IllegalArgumentException e) {
            Log.error(true, logTag, "decrypt throw exception");
        }
        return "";
    }

    /**
     *
     * <p>
     * encrypt an information used key with PKCS5Padding
     * </p>
     *
     *
     */

    public static byte[] encryptPkcs5Padding(String plainText, byte[] key, byte[] ivBytes) {
        // Empty or null text and a null key or IV all give an empty array, so the result alone
        // cannot tell bad input from a failed encryption.
        if (TextUtils.isEmpty(plainText)) {
            return new byte[0];
        }

        if (key == null) {
            return new byte[0];
        }
        if (ivBytes == null) {
            return new byte[0];
        }
        try {

            Cipher cipher = Cipher.getInstance(aesCbcPkcs5Transformation);
            // Trimmed before UTF-8 encoding, so surrounding whitespace does not survive a round
            // trip through decryptPkcs5Padding; a same-length copy of the bytes is what gets
            // encrypted.
            byte[] needsEncrypt = plainText.trim().getBytes(Charset.forName(utf8CharsetName));
            byte[] encryptError = new byte[needsEncrypt.length];
            System.arraycopy(needsEncrypt, 0, encryptError, 0, encryptError.length);
            SecretKeySpec skeySpec = new SecretKeySpec(key, aesAlgorithm);
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            // PKCS5 padding rounds up to whole 16 byte blocks and adds a full block when already
            // aligned: 5 plain bytes give 16 cipher bytes, and 16 give 32.
            return cipher.doFinal(encryptError);
        } catch (NoSuchAlgorithmException e) {
            Log.error(logTag, "encryptPkc5Padding NoSuchAlgorithmException");
        } catch (NoSuchPaddingException e) {
            Log.error(logTag, "encryptPkc5Padding NoSuchPaddingException");
        } catch (InvalidKeyException e) {
            Log.error(logTag, "encryptPkc5Padding InvalidKeyException");
        } catch (InvalidAlgorithmParameterException e) {
            Log.error(logTag, "encryptPkc5Padding InvalidAlgorithmParameterException");
        } catch (IllegalBlockSizeException e) {
            Log.error(logTag, "encryptPkc5Padding IllegalBlockSizeException");
        } catch (BadPaddingException e) {
            Log.error(logTag, "encryptPkc5Padding BadPaddingException");
        }

        return new byte[0];
    }

    public static byte[] encryptPkcs7Padding(byte[] plainText, byte[] key, byte[] initialVector) {

        // PKCS7Padding
        if (plainText == null || key == null || key.length == 0) {
            // A null plain array, null key or zero-length key stops here; an empty plain array
            // still passes and encrypts to one 16 byte padding block.
            return new byte[0];
        }

        if (initialVector == null) {
            return new byte[0];
        }

        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key, aesAlgorithm);
            IvParameterSpec ivSpec = new IvParameterSpec(initialVector);

            Cipher cipher = Cipher.getInstance(aesCbcPkcs7Transformation);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            // The cipher runs on a copy of plainText, so the caller's array is left as it was.
            byte[] encryptError = new byte[plainText.length];
            System.arraycopy(plainText, 0, encryptError, 0, plainText.length);
            return cipher.doFinal(encryptError);
        } catch (NoSuchAlgorithmException e) {
            Log.error("AesCbcCryptUtils", "encryptPkcs7Padding NoSuchAlgorithmException");
        } catch (NoSuchPaddingException e) {
            Log.error("AesCbcCryptUtils", "encryptPkcs7Padding NoSuchPaddingException");
        } catch (InvalidKeyException e) {
            Log.error("AesCbcCryptUtils", "encryptPkcs7Padding InvalidKeyException");
        } catch (InvalidAlgorithmParameterException e) {
            Log.error("AesCbcCryptUtils", "encryptPkcs7Padding InvalidAlgorithmParameterException");
        } catch (IllegalBlockSizeException e) {
            Log.error("AesCbcCryptUtils", "encryptPkcs7Padding IllegalBlockSizeException");
        } catch (BadPaddingException e) {
            Log.error("AesCbcCryptUtils", "encryptPkcs7Padding BadPaddingException");
        }
        return new byte[0];
    }

    /**
     * True for null or zero length.
     */
    public static boolean isEmpty(byte[] key) {
        if (key == null) {
            return true;
        }
        return key.length == 0;
    }
}
