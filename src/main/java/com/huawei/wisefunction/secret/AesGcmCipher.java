package com.huawei.wisefunction.secret;

import com.huawei.secure.android.common.encrypt.aes.AesGcm;

/**
 * Thin wrapper over the library's AES-GCM helper, which takes the content first and the key second.
 */
public class AesGcmCipher {

    /**
     * decrypt.
     *
     * @param content content
     * @param key key
     * @return String
     */
    public static String decrypt(String content, String key) {
        return AesGcm.decrypt(content, key);
    }

    /**
     * encrypt.
     *
     * @param content content
     * @param key key
     * @return String
     */
    public static String encrypt(String content, String key) {
        return AesGcm.encrypt(content, key);
    }
}
