/*
 * Declares the native key agreement, key generation, signing and verification calls that OpenSsl
 * wraps. The caller passes in the output arrays, and OpenSsl interprets the int results as status
 * codes.
 */
package com.huawei.iotplatform.security.common.crypto;

import android.content.Context;

import java.io.File;

import androidx.annotation.NonNull;

public final class OpenSslUtil {
    private OpenSslUtil() {
    }

    public static native int generateShareKey(byte[] shareKey, byte[] privateKey, byte[] peerPublicKey);

    public static native void generateEd25519Keypair(byte[] publicKey, byte[] privateKey);

    public static native void generateX25519Keypair(byte[] publicKey, byte[] privateKey);

    public static native int sign(byte[] signature, byte[] message, int messageLength, byte[] privateKey);

    public static native int verify(byte[] message, int messageLength, byte[] signature, byte[] publicKey);

    public static void init(@NonNull Context context) {
        // Both libraries are loaded from the app's own native library directory; with a null
        // context, nothing is loaded.
        if (context != null) {
            System.load(context.getApplicationInfo().nativeLibraryDir + File.separator + "libcryptosc.so");
            System.load(context.getApplicationInfo().nativeLibraryDir + File.separator + "libiotcrypto.so");
        }
    }
}
