/*
 * Encrypts and decrypts strings with AES-GCM under a 32-byte work key. The key is generated on
 * first use, saved in shared preferences as hex text encrypted by AesGcmKS under a fixed alias,
 * and then cached in memory.
 */
package com.huawei.hilink.framework.controlcenter.util;

import android.text.TextUtils;

import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.secure.android.common.encrypt.keystore.aes.AesGcmKS;
import com.huawei.secure.android.common.encrypt.utils.HexUtil;

import java.util.Arrays;

public class EncryptUtil {
    private static final String AES_GCM_NO_PADDING_ALIAS = "HiPlayIotAesGcmKeyStore";

    private static final String AES_GCM_NO_PADDING_NAME = "HiPlayIotFunnyThing";

    private static final int KEY_LENGTH = 32;

    private static final Object LOCK = new Object();

    private static final String TAG = "IotPlayEU";

    /**
     * Volatile so that the unlocked first check in getWorkKey sees a fully published array.
     */
    private static volatile byte[] sWorkKey;

    private EncryptUtil() {
    }

    /**
     * Decrypts text with the work key.
     *
     * @param text cipher text
     * @return plain text, or an empty string for empty input
     */
    public static String decrypt(String text) {
        String decrypt = "";
        if (TextUtils.isEmpty(text)) {
            return decrypt;
        }
        // The key is loaded lazily on the first call; if the stored key cannot be decrypted, an
        // empty array is passed here instead.
        decrypt = AesGcm.decrypt(text, getWorkKey());
        return decrypt;
    }

    private static String decryptKeyStore(String text) {
        String decrypt = "";
        if (TextUtils.isEmpty(text)) {
            return decrypt;
        }
        decrypt = AesGcmKS.decrypt(AES_GCM_NO_PADDING_ALIAS, text);
        return decrypt;
    }

    /**
     * Encrypts text with the work key.
     *
     * @param text plain text
     * @return cipher text, or an empty string for empty input
     */
    public static String encrypt(String text) {
        String encrypt = "";
        if (TextUtils.isEmpty(text)) {
            return encrypt;
        }
        encrypt = AesGcm.encrypt(text, getWorkKey());
        return encrypt;
    }

    private static String encryptKeyStore(String text) {
        String encrypt = "";
        if (TextUtils.isEmpty(text)) {
            return encrypt;
        }
        encrypt = AesGcmKS.encrypt(AES_GCM_NO_PADDING_ALIAS, text);
        return encrypt;
    }

    /**
     * Double-checked locking: the fast path reads without the lock, and the second check inside it
     * ensures only one thread generates and stores a key.
     */
    private static byte[] getWorkKey() {
        if (sWorkKey != null) {
            return sWorkKey;
        }

        synchronized (LOCK) {
            if (sWorkKey != null) {
                return sWorkKey;

            }

            String workKeyCipherText = SharedPreferencesUtil.getString(AES_GCM_NO_PADDING_NAME, "");
            byte[] workKey;
            if (TextUtils.isEmpty(workKeyCipherText)) {
                LogUtil.info(TAG, "create new");
                // A new random key is saved before it is cached. Its 32 bytes become 64 hex
                // characters, which are encrypted with the keystore alias.
                workKey = com.huawei.secure.android.common.encrypt.utils.EncryptUtil.generateSecureRandom(KEY_LENGTH);
                SharedPreferencesUtil.setString(AES_GCM_NO_PADDING_NAME,
                        encryptKeyStore(HexUtil.byteArray2HexStr(workKey)));
            } else {
                String workKeyPlaintext = decryptKeyStore(workKeyCipherText);
                if (TextUtils.isEmpty(workKeyPlaintext)) {
                    // Not cached, so a later call tries the keystore again.
                    return new byte[0];
                }
                workKey = HexUtil.hexStr2ByteArray(workKeyPlaintext);
            }
            // The cache keeps a copy and the local array is zeroed, so only the cached copy holds
            // the key.
            sWorkKey = Arrays.copyOf(workKey, workKey.length);
            Arrays.fill(workKey, (byte) 0); // zero memory
        }
        return sWorkKey;
    }
}
