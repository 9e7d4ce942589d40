/*
 * Declares the native AES-GCM encrypt and decrypt entry points, backed by the same two native
 * libraries that init loads from the app's native library directory.
 */
package com.huawei.iotplatform.security.common.crypto;

import android.content.Context;

import java.io.File;

import androidx.annotation.NonNull;

public final class AesGcmUtil {
    private AesGcmUtil() {
    }

    public static native byte[] aesGcmDecrypt(byte[] data, byte[] key, byte[] iv, byte[] aad);

    public static native byte[] aesGcmEncrypt(byte[] data, byte[] key, byte[] iv, byte[] aad);

    public static void init(@NonNull Context context) {
        // System.load ignores a library that is already loaded, so calling several of these init
        // methods still loads each library only once.
        if (context != null) {
            System.load(context.getApplicationInfo().nativeLibraryDir + File.separator + "libcryptosc.so");
            System.load(context.getApplicationInfo().nativeLibraryDir + File.separator + "libiotcrypto.so");
        }
    }
}
