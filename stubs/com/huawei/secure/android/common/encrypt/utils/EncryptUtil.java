// Stand-in for the secure SDK's EncryptUtil (outside code): secure random bytes.
package com.huawei.secure.android.common.encrypt.utils;

import java.security.SecureRandom;

public final class EncryptUtil {
    private static final SecureRandom RANDOM = new SecureRandom();

    private EncryptUtil() {
    }

    public static byte[] generateSecureRandom(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    /**
     * Asks for the Bouncy Castle random source; this stand-in always uses the platform's
     * SecureRandom, so the flag changes nothing.
     */
    public static void setBouncycastleFlag(boolean useBouncycastle) {
    }

    public static SecureRandom genSecureRandom() {
        return new SecureRandom();
    }
}
