package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.utils;

import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.KeyDerivationUtils;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.nativehelper.X25519Methods;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.AsymKeyPair;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.StsResponseData;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;

import androidx.annotation.NonNull;

/**
 * STS Tools
 *
 */
public class StsUtils {
    /**
     * constructor
     */
    private StsUtils() {
    }

    /**
     * This function is invoked by Client, To get a SessionKey
     *
     * @param responsePubK public key of server
     * @param clientPriK   private key of client
     * @param stsSalt      Sts Salt
     * @param info         info
     * @param keyLength    keyLength
     * @return SessionKey
     * @throws InvalidKeyException Error info when key is invalid
     */
    public static byte[] stsAckRequest(@NonNull byte[] responsePubK, @NonNull byte[] clientPriK, byte[] stsSalt, byte[] info, int keyLength) throws InvalidKeyException, NoSuchAlgorithmException, InvalidParameterException {
        // The client's private key with the server's public key gives the same X25519 secret the
        // server derives from its own private key and the client's public key.
        byte[] sharedSecret = X25519Methods.computeSharedSecret(clientPriK, responsePubK);
        // X25519 secrets are 32 bytes, so a null or shorter result is rejected before key
        // derivation.
        if (sharedSecret == null || sharedSecret.length < 32) {
            throw new InvalidParameterException();
        } else {
            // The salt, info and key length must equal the server's values from stsResponse, or
            // the two sides derive different session keys.
            return KeyDerivationUtils.hkdf(sharedSecret, stsSalt, info, keyLength);
        }
    }

    /**
     * This function is invoked by Server, To get a SessionKey
     *
     * @param requestPubK public key of client
     * @param info        info
     * @param keyLength   keyLength
     * @return `StsResponseData` StsResponseData
     * @throws InvalidKeyException Error info when key is invalid
     */
    public static StsResponseData stsResponse(@NonNull byte[] requestPubK, @NonNull byte[] info, int keyLength) throws InvalidKeyException, NoSuchAlgorithmException, InvalidParameterException {
        StsResponseData responseData = new StsResponseData();

        //Generate local keypair
        AsymKeyPair controllerX25519KeyPair = X25519Methods.keypair();
        if (controllerX25519KeyPair == null) {
            throw new InvalidKeyException();
        } else {
            // The setters copy both halves, and then the pair is cleared, so only responseData
            // holds the private key afterwards.
            responseData.setPrivateKey(controllerX25519KeyPair.getPrivateKey());
            responseData.setPublicKey(controllerX25519KeyPair.getPublicKey());
            controllerX25519KeyPair.clear();

            //Check validity
            if (responseData.getPrivateKey() != null && responseData.getPublicKey() != null && responseData.getPrivateKey().length == 32 && responseData.getPublicKey().length == 32) {
                //Generate shared key
                byte[] sharedSecret = X25519Methods.computeSharedSecret(responseData.getPrivateKey(), requestPubK);
                if (sharedSecret == null || sharedSecret.length < 32) {
                    // An invalid client public key ends here, and no salt or session key is set.
                    throw new InvalidParameterException();
                } else {
                    //Generate salt
                    byte[] salt = CommonUtil.getRandomBytes(16);
                    // A fresh 16-byte salt is drawn per response. The client needs it, via
                    // getSalt, to derive the same session key.
                    responseData.setSalt(salt);
                    //Generate session key
                    byte[] sessionKey = KeyDerivationUtils.hkdf(sharedSecret, salt, info, keyLength);
                    responseData.setSessionKey(sessionKey);
                    // The shared secret is wiped once the session key has been derived from it.
                    CommonUtil.clearBytes(sharedSecret);
                    // The result still holds the private and session keys, so the caller calls
                    // clear() when done with them.
                    return responseData;
                }
            } else {
                throw new InvalidKeyException();
            }
        }
    }

    /**
     * This function is invoked by Client, to generate local keys
     *
     * @return `AsymKeyPair`
     */
    public static AsymKeyPair stsStart() throws InvalidKeyException {
        //Get local key pair
        AsymKeyPair deviceX25519KeyPair = X25519Methods.keypair();
        // Both halves must be 32 bytes, the X25519 key size. On failure the pair is cleared before
        // throwing, so no half-checked key material is left.
        if (deviceX25519KeyPair == null) {
            throw new InvalidKeyException();
        } else if (deviceX25519KeyPair.getPrivateKey() != null && deviceX25519KeyPair.getPrivateKey().length == 32) {
            if (deviceX25519KeyPair.getPublicKey() != null && deviceX25519KeyPair.getPublicKey().length == 32) {
                // The caller owns the returned pair and clears it after use.
                return deviceX25519KeyPair;
            } else {
                deviceX25519KeyPair.clear();
                throw new InvalidKeyException();
            }
        } else {
            deviceX25519KeyPair.clear();
            throw new InvalidKeyException();
        }
    }
}
