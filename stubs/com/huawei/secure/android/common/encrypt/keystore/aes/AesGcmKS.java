// Stand-in for the secure SDK's AesGcmKS (outside code): AES/GCM under a key held for an alias.
// There is no hardware key store here, so each alias's key lives in this process only; text
// sealed in an earlier run cannot be opened again and decrypts to "".
package com.huawei.secure.android.common.encrypt.keystore.aes;

import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AesGcmKS {
    private static final int KEY_LENGTH = 32;

    private static final Map<String, byte[]> KEYS = new ConcurrentHashMap<>();

    private AesGcmKS() {
    }

    public static String encrypt(String alias, String content) {
        if (alias == null) {
            return "";
        }
        return AesGcm.encrypt(content, KEYS.computeIfAbsent(alias, a -> EncryptUtil.generateSecureRandom(KEY_LENGTH)));
    }

    public static String decrypt(String alias, String content) {
        byte[] key = alias == null ? null : KEYS.get(alias);
        if (key == null) {
            return "";
        }
        return AesGcm.decrypt(content, key);
    }
}
