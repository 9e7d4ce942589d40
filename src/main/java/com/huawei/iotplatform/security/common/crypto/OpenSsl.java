/*
 * Wraps native routines in OpenSslUtil for X25519 key pairs and shared-key derivation, and Ed25519
 * key pairs, signing and verification. Each method allocates a fixed-size output buffer, passes it
 * to OpenSslUtil to fill, and turns the native int status into a return value or an
 * OpenSslException. Generated keys travel in KeyPair, whose getters hand out copies and whose
 * clear method wipes them.
 */
package com.huawei.iotplatform.security.common.crypto;

import android.content.Context;

import com.huawei.iotplatform.security.common.crypto.exception.OpenSslException;

import java.util.Arrays;

import androidx.annotation.NonNull;

public final class OpenSsl {
    private static final int ED_PRIVATE_KEY_LEN = 64;
    private static final int ED_PUBLIC_KEY_LEN = 32;
    private static final int FAILED = 1;
    private static final int SIGNATURE_LEN = 64;
    private static final int SUCCESS = 0;
    private static final int X_KEY_LEN = 32;

    private OpenSsl() {
    }

    /**
     * Its fields are set only by the generate methods in this class; after clear, both getters
     * return empty arrays instead of null.
     */
    public static class KeyPair {
        private byte[] privateKey;
        private byte[] publicKey;

        public byte[] getPrivateKey() {
            byte[] privateKey = this.privateKey;
            return privateKey != null ? privateKey.clone() : new byte[0];
        }

        public byte[] getPublicKey() {
            byte[] publicKey = this.publicKey;
            return publicKey != null ? publicKey.clone() : new byte[0];
        }

        /**
         * Zeroes each array before dropping the reference so the key bytes do not linger in
         * memory.
         */
        public void clear() {
            byte[] publicKey = this.publicKey;
            if (publicKey != null) {
                Arrays.fill(publicKey, (byte) 0);
                this.publicKey = null;
            }
            byte[] privateKey = this.privateKey;
            if (privateKey != null) {
                Arrays.fill(privateKey, (byte) 0);
                this.privateKey = null;
            }
        }
    }

    public static byte[] computeShareKey(@NonNull byte[] privateKey, @NonNull byte[] peerPublicKey) throws OpenSslException {
        byte[] shareKey = new byte[32];
        // A native status of 1 throws; any other status returns the 32-byte buffer as the shared
        // key.
        if (OpenSslUtil.generateShareKey(shareKey, privateKey, peerPublicKey) != 1) {
            return shareKey;
        }
        throw new OpenSslException("compute share key exception");
    }

    public static byte[] ed25519Sign(@NonNull byte[] message, @NonNull byte[] privateKey) throws OpenSslException {
        byte[] signature = new byte[64];
        // The signature is 64 bytes; as in computeShareKey, only a status of 1 throws.
        if (OpenSslUtil.sign(signature, message, message.length, privateKey) != 1) {
            return signature;
        }
        throw new OpenSslException("ed25519 sign exception");
    }

    public static boolean ed25519Verify(@NonNull byte[] message, @NonNull byte[] signature, @NonNull byte[] publicKey) {
        // Returns true only when the native check reports 0; any other status counts as a failed
        // verification.
        return OpenSslUtil.verify(message, message.length, signature, publicKey) == 0;
    }

    public static KeyPair generateEd25519KeyPair() {
        KeyPair keyPair = new KeyPair();
        keyPair.publicKey = new byte[32];
        keyPair.privateKey = new byte[64];
        OpenSslUtil.generateEd25519Keypair(keyPair.publicKey, keyPair.privateKey);
        return keyPair;
    }

    public static KeyPair generateX25519KeyPair() {
        KeyPair keyPair = new KeyPair();
        keyPair.publicKey = new byte[32];
        // Both X25519 keys are 32 bytes, so a private key from here matches the 32-byte shared key
        // buffer size used in computeShareKey.
        keyPair.privateKey = new byte[32];
        OpenSslUtil.generateX25519Keypair(keyPair.publicKey, keyPair.privateKey);
        return keyPair;
    }

    public static void init(@NonNull Context context) {
        OpenSslUtil.init(context);
    }
}
