/*
 * Stores AES-256 keys in private SharedPreferences and uses them to encrypt and decrypt caller
 * data with AES-GCM. Each stored key is wrapped by WhiteBox.whiteBoxEncrypt under
 * TYPE_HOST_MASTER_KEY with its own random 16-byte IV, and the result is saved as Base64 of the
 * wrapped bytes followed by the IV. Construction initialises WhiteBox and creates the two 256-bit
 * keys if they are absent. encrypt and decrypt choose a path by KeyType, unwrap the key through
 * getSymmetricKey, and use the layout ciphertext followed by a 12-byte nonce.
 */
package com.huawei.iotplatform.security.e2esecurity.local.keystore.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.iotplatform.security.common.crypto.AesGcmUtil;
import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.local.keystore.IotKeyStoreException;
import com.huawei.iotplatform.security.e2esecurity.local.keystore.KeyStoreService;
import com.huawei.iotplatform.security.e2esecurity.local.keystore.util.KeyType;
import com.huawei.iotplatform.security.whitebox.openapi.TypeEnum;
import com.huawei.iotplatform.security.whitebox.openapi.WhiteBox;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import androidx.annotation.NonNull;

public class WhiteBoxKeyStoreServiceImpl implements KeyStoreService {

    private static final String TAG = "WhiteBoxKeyStoreServiceImpl";

    /**
     * GCM authentication tag length in bits (16 bytes), passed to GCMParameterSpec on both the
     * encrypt and decrypt JCE paths.
     */
    private static final int TAG_SIZE = 128;

    private static final int KEY_SIZE_256BITS = 32;

    /**
     * Length of the IV stored after the wrapped key bytes in each preference entry;
     * getSymmetricKey splits on it.
     */
    private static final int WHITE_BOX_IV_SIZE = 16;

    /**
     * Length of the GCM nonce that every encrypt output carries as its last bytes and every
     * decrypt input is split on.
     */
    private static final int AES_IV_LENGTH = 12;

    /**
     * Holds the wrapped keys, one entry per KeyType alias; generateAesKey writes entries and
     * getSymmetricKey reads them.
     */
    private SharedPreferences mSharedPreference;


    public WhiteBoxKeyStoreServiceImpl(@NonNull Context context) throws IotKeyStoreException {
        // The @NonNull annotation is not enforced at runtime, so a null context is rejected
        // explicitly here.
        if (context == null) {
            throw new IotKeyStoreException("Context object is null");
        }
        // Must be assigned before initWhiteBoxService, because generateAesKey reads and writes
        // this preferences object.
        mSharedPreference = context.getSharedPreferences(
                "AndroidKeyStorePreference", Context.MODE_PRIVATE);
        initWhiteBoxService();
    }

    /**
     * Creates and stores a wrapped key only when the alias has no entry, so repeated construction
     * reuses the persisted key instead of replacing it.
     */
    private void generateAesKey(@NonNull KeyType keyType) throws IotKeyStoreException {
        int keySize;
        // Both supported types take 32 bytes; any other type, including SYMMETRIC_KEY_128_BITS,
        // throws rather than storing a key.
        if (keyType == KeyType.SYMMETRIC_KEY_256_BITS) {
            keySize = KEY_SIZE_256BITS;
        } else if (keyType == KeyType.BUSINESS_SYMMETRIC_KEY_256_BITS) {
            keySize = KEY_SIZE_256BITS;
        } else {
            throw new IotKeyStoreException("Unsupported key type");
        }

        // A non-empty existing value ends the method early; an empty string is treated the same as
        // a missing entry.
        String encodeKey = mSharedPreference.getString(keyType.getKeyAlias(), "");
        if (!TextUtils.isEmpty(encodeKey)) {
            return;
        }

        LogUtil.info(TAG, "generate new AES key");

        byte[] rawData = new byte[keySize];
        byte[] iv = new byte[WHITE_BOX_IV_SIZE];

        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(rawData);
        secureRandom.nextBytes(iv);

        // The plain key exists only in rawData, which is cleared on the next line before the
        // result is checked, so it is wiped even when wrapping fails.
        byte[] encryptData = WhiteBox.whiteBoxEncrypt(TypeEnum.TYPE_HOST_MASTER_KEY, iv, rawData);
        CommonUtil.clearBytes(rawData);

        if (CommonUtil.isEmpty(encryptData)) {
            throw new IotKeyStoreException("WhiteBox encrypt failed");
        }

        // The stored layout is wrapped bytes then IV; for example, 32 wrapped bytes plus the
        // 16-byte IV gives 48 bytes before Base64.
        byte[] dataWithIv = CommonUtil.concatenateAll(encryptData, iv);
        encodeKey = Base64.encodeToString(dataWithIv, Base64.NO_WRAP);

        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // following getSymmetricKey in this process sees the new entry.
        SharedPreferences.Editor edit = mSharedPreference.edit();
        edit.putString(keyType.getKeyAlias(), encodeKey);
        edit.apply();
    }

    /**
     * Reverses the storage layout and returns the plain key bytes from WhiteBox.whiteBoxDecrypt;
     * callers own the returned array.
     */
    private byte[] getSymmetricKey(@NonNull KeyType keyType) throws IotKeyStoreException {
        String encodeKey = mSharedPreference.getString(keyType.getKeyAlias(), "");
        if (TextUtils.isEmpty(encodeKey)) {
            throw new IotKeyStoreException("Can not find the symmetric key");
        }
        byte[] encrtptionKey = Base64.decode(encodeKey, Base64.NO_WRAP);
        // Requires at least one byte of wrapped data in front of the IV; a decoded value of 16
        // bytes or fewer is rejected.
        if (encrtptionKey.length <= WHITE_BOX_IV_SIZE) {
            throw new IotKeyStoreException("The symmetric key is invalid");
        }

        // For a 48-byte decoded value, bytes 0 to 31 become encryptData and bytes 32 to 47 become
        // the IV.
        byte[] encryptData = new byte[encrtptionKey.length - WHITE_BOX_IV_SIZE];
        byte[] iv = new byte[WHITE_BOX_IV_SIZE];

        CommonUtil.copyByteArray(encrtptionKey, 0, encryptData, 0, encryptData.length);
        CommonUtil.copyByteArray(encrtptionKey, encryptData.length, iv, 0, iv.length);

        return WhiteBox.whiteBoxDecrypt(TypeEnum.TYPE_HOST_MASTER_KEY, iv, encryptData);
    }

    private void initWhiteBoxService() throws IotKeyStoreException {
        // WhiteBox.init runs before the two generateAesKey calls, which use
        // WhiteBox.whiteBoxEncrypt.
        WhiteBox.init();
        generateAesKey(KeyType.SYMMETRIC_KEY_256_BITS);
        generateAesKey(KeyType.BUSINESS_SYMMETRIC_KEY_256_BITS);
    }

    /**
     * Expects the input length to exceed 12 bytes, which the public decrypt method checks before
     * calling this.
     */
    private byte[] symmetricDecrypt(@NonNull byte[] cipherData) throws IotKeyStoreException {
        byte[] key = null;
        try {
            byte[] iv = new byte[AES_IV_LENGTH];
            // With a 40-byte input, data takes bytes 0 to 27 (ciphertext plus the 16-byte tag) and
            // iv takes bytes 28 to 39.
            byte[] data = new byte[cipherData.length - AES_IV_LENGTH];
            CommonUtil.copyByteArray(cipherData, 0, data, 0, data.length);
            CommonUtil.copyByteArray(cipherData, data.length, iv, 0, iv.length);

            GCMParameterSpec spec = new GCMParameterSpec(TAG_SIZE, iv);
            // The unwrapped key is held in key so the finally block can clear it on both success
            // and failure.
            key = getSymmetricKey(KeyType.SYMMETRIC_KEY_128_BITS);
            Key symmetricKey = new SecretKeySpec(key, KeyProperties.KEY_ALGORITHM_AES + '/'
                    + KeyProperties.BLOCK_MODE_GCM + '/' + KeyProperties.ENCRYPTION_PADDING_NONE);
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + '/'
                    + KeyProperties.BLOCK_MODE_GCM + '/' + KeyProperties.ENCRYPTION_PADDING_NONE);
            cipher.init(Cipher.DECRYPT_MODE, symmetricKey, spec);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IotKeyStoreException("NoSuchAlgorithmException occurs when decryption with key store.");
        } catch (NoSuchPaddingException e) {
            throw new IotKeyStoreException("NoSuchPaddingException occurs when decryption with key store.");
        } catch (InvalidKeyException e) {
            throw new IotKeyStoreException("InvalidKeyException occurs when decryption with key store.");
        } catch (BadPaddingException e) {
            throw new IotKeyStoreException("BadPaddingException occurs when decryption with key store."
                    + e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            throw new IotKeyStoreException("InvalidAlgorithmParameterException occurs when decryption with key store.");
        } catch (IllegalBlockSizeException e) {
            throw new IotKeyStoreException("IllegalBlockSizeException occurs when decryption with key store.");
        } catch (NumberFormatException e) {
            throw new IotKeyStoreException("NumberFormatException occurs when decryption with key store.");
        } finally {
            CommonUtil.clearBytes(key);
        }
    }

    /**
     * Produces ciphertext with its tag followed by the nonce, the layout symmetricDecrypt splits.
     */
    private byte[] symmetricEncrypt(@NonNull byte[] plainData) throws IotKeyStoreException {
        byte[] key = null;
        try {
            key = getSymmetricKey(KeyType.SYMMETRIC_KEY_128_BITS);
            Key symmetricKey = new SecretKeySpec(key, KeyProperties.KEY_ALGORITHM_AES + '/'
                    + KeyProperties.BLOCK_MODE_GCM + '/' + KeyProperties.ENCRYPTION_PADDING_NONE);

            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + '/'
                    + KeyProperties.BLOCK_MODE_GCM + '/' + KeyProperties.ENCRYPTION_PADDING_NONE);
            // A fresh random 12-byte nonce per call keeps each GCM encryption under the same key
            // distinct.
            byte[] nounce = CommonUtil.getRandomBytes(AES_IV_LENGTH);
            GCMParameterSpec spec = new GCMParameterSpec(TAG_SIZE, nounce);
            cipher.init(Cipher.ENCRYPT_MODE, symmetricKey, spec);

            // The nonce is appended after the doFinal output, so the total length is plaintext
            // length plus 16 tag bytes plus 12.
            return CommonUtil.concatenateAll(cipher.doFinal(plainData), nounce);
        } catch (NoSuchAlgorithmException e) {
            throw new IotKeyStoreException("NoSuchAlgorithmException occurs when symmetric decryption with key store.");
        } catch (NoSuchPaddingException e) {
            throw new IotKeyStoreException("NoSuchPaddingException occurs when symmetric decryption with key store.");
        } catch (InvalidKeyException e) {
            throw new IotKeyStoreException("InvalidKeyException occurs when symmetric decryption with key store.");
        } catch (BadPaddingException e) {
            throw new IotKeyStoreException("BadPaddingException occurs when symmetric decryption with key store.");
        } catch (IllegalBlockSizeException e) {
            throw new IotKeyStoreException("IllegalBlockSizeException occurs when symmetric decryption.");
        } catch (NumberFormatException e) {
            throw new IotKeyStoreException("NumberFormatException occurs when symmetric decryption.");
        } catch (InvalidAlgorithmParameterException e) {
            throw new IotKeyStoreException("InvalidAlgorithmParameterException occurs when symmetric decryption with key store.");
        } finally {
            // Clears the unwrapped key whether encryption returned or threw.
            CommonUtil.clearBytes(key);
        }
    }

    @Override
    public byte[] decrypt(@NonNull KeyType keyType, byte[] cipherData) throws IotKeyStoreException {
        // Rejects null, empty, or too-short input; exactly 12 bytes would leave no ciphertext in
        // front of the nonce.
        if (CommonUtil.isEmpty(cipherData) || cipherData.length <= AES_IV_LENGTH) {
            throw new IotKeyStoreException("Decrypt cipher data is invalid.");
        }

        // The 128-bit type goes through the JCE Cipher path, while both 256-bit types go through
        // AesGcmUtil with no associated data.
        if (keyType == KeyType.SYMMETRIC_KEY_128_BITS) {
            return symmetricDecrypt(cipherData);
        } else if (keyType == KeyType.SYMMETRIC_KEY_256_BITS
                || keyType == KeyType.BUSINESS_SYMMETRIC_KEY_256_BITS) {
            // Same split as symmetricDecrypt: everything but the last 12 bytes is data and the
            // last 12 bytes are the nonce.
            byte[] iv = new byte[AES_IV_LENGTH];
            byte[] data = new byte[cipherData.length - AES_IV_LENGTH];
            CommonUtil.copyByteArray(cipherData, 0, data, 0, data.length);
            CommonUtil.copyByteArray(cipherData, data.length, iv, 0, iv.length);

            // The key is unwrapped separately for each call rather than cached in a field.
            byte[] symmetricKey = getSymmetricKey(keyType);
            byte[] ret = AesGcmUtil.aesGcmDecrypt(data, null, symmetricKey, iv);

            // An empty or null result from AesGcmUtil is reported as a decryption failure instead
            // of being returned.
            if (CommonUtil.isEmpty(ret)) {
                throw new IotKeyStoreException("Call AesGcmUtil decrypt failed.");
            }
            return ret;
        } else {
            throw new IotKeyStoreException("Decrypt unsupported key type.");
        }
    }

    @Override
    public byte[] encrypt(@NonNull KeyType keyType, byte[] plainData) throws IotKeyStoreException {
        // Empty input is refused, so every successful encrypt output holds at least one byte of
        // ciphertext besides the nonce.
        if (CommonUtil.isEmpty(plainData)) {
            throw new IotKeyStoreException("Encrypt plain data must be not null or empty.");
        }

        if (keyType == KeyType.SYMMETRIC_KEY_128_BITS) {
            return symmetricEncrypt(plainData);
        } else if (keyType == KeyType.SYMMETRIC_KEY_256_BITS
                || keyType == KeyType.BUSINESS_SYMMETRIC_KEY_256_BITS) {
            // A new nonce is generated for each call and, as on the JCE path, is appended after
            // the AesGcmUtil output.
            byte[] nounce = CommonUtil.getRandomBytes(AES_IV_LENGTH);
            byte[] signData = AesGcmUtil.aesGcmEncrypt(plainData, null, getSymmetricKey(keyType), nounce);
            if (CommonUtil.isEmpty(signData)) {
                throw new IotKeyStoreException("Call AesGcmUtil encrypt failed.");
            }
            // The output matches the layout decrypt expects: AesGcmUtil output first, then the
            // 12-byte nonce.
            return CommonUtil.concatenateAll(signData, nounce);
        } else {
            throw new IotKeyStoreException("Encrypt unsupported key type.");
        }
    }
}
