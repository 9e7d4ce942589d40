package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.nativehelper;

import com.huawei.iotplatform.security.common.crypto.OpenSslUtil;
import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.AsymKeyPair;

/**
 * This class describes the methods of X25519.
 *
 */
public class X25519Methods {

    /**
     * 256 bits / 8 = 32 bytes, the X25519 key size and shared-secret size.
     */
    private static final int CURVE_KEY_LENGTH = 256 / 8;

    private X25519Methods() {
    }

    /**
     * Conduct shared key computation using X25519 algorithm.
     *
     * @param selfPrivateKey self private key
     * @param peerPublicKey peer public key
     * @return shared key
     */
    public static byte[] computeSharedSecret(byte[] selfPrivateKey, byte[] peerPublicKey) {
        // OpenSslUtil fills this output buffer in place.
        byte[] shareKey = new byte[CURVE_KEY_LENGTH];
        OpenSslUtil.generateShareKey(shareKey, selfPrivateKey, peerPublicKey);
        return shareKey;
    }

    /**
     * Generate X25519 keypair.
     *
     * @return X25519 keypair
     */
    public static AsymKeyPair keypair() {
        byte[] privateKey = new byte[CURVE_KEY_LENGTH];
        byte[] publicKey = new byte[CURVE_KEY_LENGTH];

        OpenSslUtil.generateX25519Keypair(publicKey, privateKey);

        final AsymKeyPair keyPair = new AsymKeyPair();
        keyPair.setPrivateKey(privateKey);
        keyPair.setPublicKey(publicKey);

        // The key pair keeps its own copy of the private key, so wiping this local buffer leaves
        // the stored key intact.
        CommonUtil.clearBytes(privateKey);
        return keyPair;
    }
}
