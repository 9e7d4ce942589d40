/*
 * Declares the native AES-CCM encrypt and decrypt entry points; init must load the native
 * libraries before either one is called.
 */
package com.huawei.iotplatform.security.common.crypto;

import android.content.Context;

import java.io.File;

import androidx.annotation.NonNull;

public final class AesCcmUtil {
    private AesCcmUtil() {
    }

    public static native byte[] aesCcm256Decrypt(byte[] data, byte[] aad, byte[] key, byte[] nonce);

    public static native byte[] aesCcm256Encrypt(byte[] data, byte[] aad, byte[] key, byte[] nonce);

    public static void init(@NonNull Context context) {
        // A null context loads nothing, so the native calls then fail with UnsatisfiedLinkError
        // unless another init has already loaded the same libraries.
        if (context != null) {
            System.load(context.getApplicationInfo().nativeLibraryDir + File.separator + "libcryptosc.so");
            System.load(context.getApplicationInfo().nativeLibraryDir + File.separator + "libiotcrypto.so");
        }
    }
}
