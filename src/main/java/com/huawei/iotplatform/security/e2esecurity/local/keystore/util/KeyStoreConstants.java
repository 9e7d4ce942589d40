/*
 * Holds string constants: the Android keystore provider name, the AES-GCM cipher transformation
 * and a preference name. The private constructor stops the class from being instantiated.
 */
package com.huawei.iotplatform.security.e2esecurity.local.keystore.util;

public final class KeyStoreConstants {
    public static final String ANDROID_KEY_STORE = "AndroidKeyStore";

    public static final String AES_GCM_ALGORITHM = "AES/GCM/NoPadding";

    public static final String INIT_NAME = "AndroidKeyStorePreference";

    private KeyStoreConstants() {

    }
}
