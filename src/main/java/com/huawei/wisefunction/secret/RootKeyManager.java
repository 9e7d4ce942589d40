/*
 * Supplies a 32-byte random root key as a hex string. The key is generated once and kept in shared
 * config only in keystore-encrypted form under ROOT_ALIAS. The single instance from
 * RootKeyManagerHolder caches the plaintext, so after the first non-empty load getRootKey no
 * longer touches config or the keystore.
 */
package com.huawei.wisefunction.secret;

import android.text.TextUtils;

import com.huawei.secure.android.common.encrypt.keystore.aes.AesGcmKS;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.secure.android.common.encrypt.utils.HexUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.SpManager;

public class RootKeyManager {
    /**
     * Keystore alias used both to encrypt and to decrypt the stored key, so a value written under
     * one alias cannot be read back under another.
     */
    public static final String ROOT_ALIAS = "com.huawei.fgc.root_alia";

    /**
     * Config key whose value is the encrypted root key, not an alias.
     */
    public static final String JS_ALIAS = "$js_alia";

    /**
     * Plaintext key after the first load; empty or null means not loaded yet.
     */
    public String cachedRootKey;

    public RootKeyManager() {

    }

    public static RootKeyManager getInstance() {
        return RootKeyManagerHolder.getInstance();
    }

    /**
     * With no stored value, creates a key, stores only its keystore ciphertext and returns the
     * plaintext; otherwise decrypts the stored ciphertext.
     */
    public static String loadOrCreateRootKey() {
        String keyStoreAlia = SpManager.SpManagerHolder.getInstance().getConfigString(JS_ALIAS);
        if (TextUtils.isEmpty(keyStoreAlia)) {
            Logger.warn("FGC_TAG", "illegal alia, then create alia");
            // 32 random bytes become 64 hex characters.
            String rootKey = HexUtil.byteArray2HexStr(EncryptUtil.generateSecureRandom(32));
            String securityKey = AesGcmKS.encrypt(ROOT_ALIAS, rootKey);
            SpManager.SpManagerHolder.getInstance().putConfigValue(JS_ALIAS, (Object) securityKey);
            return rootKey;
        } else {
            return AesGcmKS.decrypt(ROOT_ALIAS, keyStoreAlia);
        }
    }

    /**
     * get root key.
     *
     * @return root key
     */
    public String getRootKey() {
        if (!TextUtils.isEmpty(this.cachedRootKey)) {
            return this.cachedRootKey;
        }

        // Re-checking under the class lock stops two first callers from each generating and
        // storing a different key.
        synchronized (RootKeyManager.class) {
            if (TextUtils.isEmpty(this.cachedRootKey)) {
                this.cachedRootKey = loadOrCreateRootKey();
                return this.cachedRootKey;
            }
        }
        return this.cachedRootKey;
    }

    public static final class RootKeyManagerHolder {
        /**
         * Built when the holder class is first initialized, which the JVM does once and
         * thread-safely on the first getInstance call.
         */
        public static final RootKeyManager INSTANCE = new RootKeyManager();

        public static RootKeyManager getInstance() {
            return INSTANCE;
        }
    }

}
