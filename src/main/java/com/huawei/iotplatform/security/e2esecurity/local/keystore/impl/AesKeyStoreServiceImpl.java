/*
 * Encrypts and decrypts byte arrays with AES-GCM keys held inside the Android keystore, one key
 * per KeyType alias. The constructor creates or reuses the keys for PRIMARY_KEY and
 * BUSINESS_PRIMARY_KEY. On the first of those calls it also loads the keystore into mKeyStore,
 * which getSecretKey later reads. encrypt and decrypt check their input, then aesEncrypt and
 * aesDecrypt fetch the key by alias and run the cipher. A ciphertext is the cipher output
 * (encrypted bytes plus a 16-byte tag) followed by the 12-byte nonce, and keystore and cipher
 * failures are rethrown as IotKeyStoreException carrying only a message.
 */
package com.huawei.iotplatform.security.e2esecurity.local.keystore.impl;

import android.annotation.TargetApi;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.local.keystore.IotKeyStoreException;
import com.huawei.iotplatform.security.e2esecurity.local.keystore.KeyStoreService;
import com.huawei.iotplatform.security.e2esecurity.local.keystore.util.KeyType;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.ProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import androidx.annotation.NonNull;

public class AesKeyStoreServiceImpl implements KeyStoreService {

    private static final String TAG = "AesKeyStoreServiceImpl";

    /**
     * GCM tag length in bits; 128 bits adds 16 bytes to each ciphertext, and decryption must use
     * the same value or the tag check fails.
     */
    private static final int TAG_SIZE = 128;

    /**
     * AES key length in bits for KeyGenParameterSpec; it only matters when a key is first
     * generated, and an existing alias keeps whatever size it was made with.
     */
    private static final int KEY_SIZE = 128;

    /**
     * Nonce length in bytes, appended after the cipher output by aesEncrypt and taken from the
     * tail by aesDecrypt.
     */
    private static final int AES_IV_LENGTH = 12;

    /**
     * Set by the first initAesKeyStore call and shared by both aliases; getSecretKey assumes it is
     * already loaded, which the constructor ensures before it returns.
     */
    private KeyStore mKeyStore;

    /**
     * Both keys are prepared up front, so an unusable keystore makes construction throw instead of
     * failing on the first encrypt or decrypt.
     */
    public AesKeyStoreServiceImpl() throws IotKeyStoreException {
        initAesKeyStore(KeyType.PRIMARY_KEY);
        initAesKeyStore(KeyType.BUSINESS_PRIMARY_KEY);
    }

    /**
     * Relies on decrypt having already checked that cipherData is longer than the nonce.
     */
    private byte[] aesDecrypt(@NonNull KeyType keyType, @NonNull byte[] cipherData) throws IotKeyStoreException {
        try {
            SecretKey secretKey = getSecretKey(keyType);
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + '/'
                    + KeyProperties.BLOCK_MODE_GCM + '/' + KeyProperties.ENCRYPTION_PADDING_NONE);

            byte[] iv = new byte[AES_IV_LENGTH];
            // The nonce is the tail: for a 5-byte plaintext, cipherData is 5 + 16 tag + 12 nonce =
            // 33 bytes, so input gets bytes 0..20 and iv gets bytes 21..32.
            byte[] input = new byte[cipherData.length - AES_IV_LENGTH];

            CommonUtil.copyByteArray(cipherData, 0, input, 0, input.length);
            CommonUtil.copyByteArray(cipherData, input.length, iv, 0, iv.length);

            GCMParameterSpec spec = new GCMParameterSpec(TAG_SIZE, iv);
            // doFinal checks the tag; tampered data, a wrong key or an input shorter than the
            // 16-byte tag raise AEADBadTagException, a BadPaddingException, and end up in the
            // branch below.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, spec);
            return cipher.doFinal(input);
        } catch (NoSuchAlgorithmException e) {
            throw new IotKeyStoreException("NoSuchAlgorithmException occurs when decryption with key store.");
        } catch (NoSuchPaddingException e) {
            throw new IotKeyStoreException("NoSuchPaddingException occurs when decryption with key store.");
        } catch (InvalidKeyException e) {
            throw new IotKeyStoreException("InvalidKeyException occurs when decryption with key store.");
        } catch (BadPaddingException e) {
            throw new IotKeyStoreException("BadPaddingException occurs when decryption with key store.");
        } catch (InvalidAlgorithmParameterException e) {
            throw new IotKeyStoreException("InvalidAlgorithmParameterException occurs when decryption with key store.");
        } catch (IllegalBlockSizeException e) {
            throw new IotKeyStoreException("IllegalBlockSizeException occurs when decryption with key store.");
        } catch (NumberFormatException e) {
            throw new IotKeyStoreException("NumberFormatException occurs when decryption with key store.");
        } catch (ProviderException e) {
            throw new IotKeyStoreException("ProviderException occurs when decryption with key store.");
        } catch (Exception e) {
            throw new IotKeyStoreException("Exception occurs when decryption with key store.");
        }
    }

    private byte[] aesEncrypt(@NonNull KeyType keyType, @NonNull byte[] plainData) throws IotKeyStoreException {
        try {
            Key key = getSecretKey(keyType);
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + '/'
                    + KeyProperties.BLOCK_MODE_GCM + '/' + KeyProperties.ENCRYPTION_PADDING_NONE);
            // A fresh random nonce for each call, because reusing a nonce with the same GCM key
            // breaks both its secrecy and its authentication.
            byte[] nounce = CommonUtil.getRandomBytes(AES_IV_LENGTH);
            GCMParameterSpec spec = new GCMParameterSpec(TAG_SIZE, nounce);
            cipher.init(Cipher.ENCRYPT_MODE, key, spec);

            // The nonce goes last, matching aesDecrypt, which reads it from the final 12 bytes.
            return CommonUtil.concatenateAll(cipher.doFinal(plainData), nounce);
        } catch (NoSuchAlgorithmException e) {
            throw new IotKeyStoreException("NoSuchAlgorithmException occurs when encryption with key store.");
        } catch (NoSuchPaddingException e) {
            throw new IotKeyStoreException("NoSuchPaddingException occurs when encryption with key store.");
        } catch (InvalidKeyException e) {
            throw new IotKeyStoreException("InvalidKeyException occurs when encryption with key store.");
        } catch (BadPaddingException e) {
            throw new IotKeyStoreException("BadPaddingException occurs when encryption with key store.");
        } catch (IllegalBlockSizeException e) {
            throw new IotKeyStoreException("IllegalBlockSizeException occurs when encryption with key store.");
        } catch (InvalidAlgorithmParameterException e) {
            throw new IotKeyStoreException("InvalidAlgorithmParameterException occurs when encryption with key store.");
        } catch (ProviderException e) {
            throw new IotKeyStoreException("ProviderException occurs when encryption with key store.");
        } catch (Exception e) {
            throw new IotKeyStoreException("Exception occurs when encryption with key store.");
        }
    }

    /**
     * Looks up the entry by the alias of keyType with no protection parameter; a missing alias, an
     * entry that is not a secret-key entry, or a null key each raise IotKeyStoreException, so
     * callers never get null.
     */
    private SecretKey getSecretKey(@NonNull KeyType keyType) throws IotKeyStoreException {
        try {
            KeyStore.Entry entry = mKeyStore.getEntry(keyType.getKeyAlias(), null);
            if (entry == null) {
                LogUtil.error(TAG, "The key entry for primary key is null . "
                        + "Exception occurs,check whether the primary key has been initialized.");
                throw new IotKeyStoreException("The key entry for primary key is null.");
            }

            if (!(entry instanceof KeyStore.SecretKeyEntry)) {
                throw new IotKeyStoreException("Error occurs when cast entry to SecretKeyEntry");
            }

            KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) entry;
            if (secretKeyEntry.getSecretKey() == null) {
                throw new IotKeyStoreException("The SecretKey entry for primary key is null.");
            }

            return secretKeyEntry.getSecretKey();
        } catch (NoSuchAlgorithmException | UnrecoverableEntryException
                | KeyStoreException | ProviderException e) {
            throw new IotKeyStoreException("Exception occurs when get primary key from keystore.");
        }
    }

    /**
     * KeyGenParameterSpec exists only from API 23, which is why the method is marked for that
     * level.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void initAesKeyStore(@NonNull KeyType keyType) throws IotKeyStoreException {
        // Only the two primary key types get keystore keys; any other KeyType is refused before
        // the keystore is touched.
        if (!(keyType == KeyType.PRIMARY_KEY || keyType == KeyType.BUSINESS_PRIMARY_KEY)) {
            throw new IotKeyStoreException("Unsupported key type");
        }
        try {
            String keyAlias = keyType.getKeyAlias();
            // Loading with a null parameter opens the AndroidKeyStore provider; this happens once
            // and is reused for the second alias.
            if (mKeyStore == null) {
                mKeyStore = KeyStore.getInstance("AndroidKeyStore");
                mKeyStore.load(null);
            }

            // An existing alias is kept, so keys survive app restarts and ciphertexts from earlier
            // runs can still be decrypted.
            if (!mKeyStore.containsAlias(keyAlias)) {
                KeyGenerator keyGenerator = KeyGenerator.getInstance(
                        KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                // setRandomizedEncryptionRequired(false) lets aesEncrypt pass its own
                // GCMParameterSpec nonce; with the default setting the keystore refuses a
                // caller-supplied IV when encrypting.
                KeyGenParameterSpec parameterSpec = new KeyGenParameterSpec.Builder(keyAlias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setKeySize(KEY_SIZE)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setRandomizedEncryptionRequired(false).build();
                keyGenerator.init(parameterSpec);
                // The key stays inside the keystore under keyAlias; the returned object is not
                // kept because getSecretKey fetches the key by alias.
                keyGenerator.generateKey();
            } else {
                LogUtil.info(TAG, "AES key has been initialized, skip the initialization.");
            }
        } catch (KeyStoreException e) {
            throw new IotKeyStoreException("KeyStoreException occurs when initialize key store.");
        } catch (CertificateException e) {
            throw new IotKeyStoreException("CertificateException occurs when initialize key store.");
        } catch (NoSuchAlgorithmException e) {
            throw new IotKeyStoreException("NoSuchAlgorithmException occurs when initialize key store.");
        } catch (IOException e) {
            throw new IotKeyStoreException("IOException occurs when initialize key store.");
        } catch (NoSuchProviderException e) {
            throw new IotKeyStoreException("NoSuchProviderException occurs when initialize key store.");
        } catch (InvalidAlgorithmParameterException e) {
            throw new IotKeyStoreException("InvalidAlgorithmParameterException occurs when initialize key store.");
        } catch (ProviderException e) {
            throw new IotKeyStoreException("ProviderException occurs when initialize key store.");
        } catch (Exception e) {
            throw new IotKeyStoreException("Exception occurs when initialize key store.");
        }
    }

    @Override
    public byte[] decrypt(@NonNull KeyType keyType, byte[] cipherData) throws IotKeyStoreException {
        // Requires at least one byte beyond the 12-byte nonce; lengths 13 to 27 pass this check
        // but still fail the tag check in aesDecrypt, because they leave fewer than 16 bytes for
        // the tag.
        if (CommonUtil.isEmpty(cipherData) || cipherData.length <= AES_IV_LENGTH) {
            throw new IotKeyStoreException("Decrypt cipher data is invalid.");
        }

        // keyType is not checked here; getSecretKey throws if its alias holds no secret key.
        return aesDecrypt(keyType, cipherData);
    }

    @Override
    public byte[] encrypt(@NonNull KeyType keyType, byte[] plainData) throws IotKeyStoreException {
        // Rejecting null or empty plaintext means every ciphertext from encrypt is at least 29
        // bytes (1 + 16 + 12).
        if (CommonUtil.isEmpty(plainData)) {
            throw new IotKeyStoreException("Encrypt plain data must be not null or empty.");
        }

        return aesEncrypt(keyType, plainData);
    }

}
