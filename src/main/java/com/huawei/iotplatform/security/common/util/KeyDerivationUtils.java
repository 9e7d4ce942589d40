package com.huawei.iotplatform.security.common.util;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import androidx.annotation.NonNull;

/**
 * This class implements HKDF operation
 */
public class KeyDerivationUtils {
    private static final String DEFAULT_INFO = "hichain_hkdf_info";

    private KeyDerivationUtils() {
    }

    /**
     * HKDF available input output
     *
     * @param salt   salt
     * @param ikm    IKM
     * @param info   hkdf info
     * @param length output length
     * @return hkdf result
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     */
    public static byte[] hkdf(@NonNull byte[] salt, @NonNull byte[] ikm, @NonNull byte[] info, int length)
            throws InvalidKeyException, NoSuchAlgorithmException {

        // Extract then expand. The output length is in bytes and follows Hkdf.hkdfExpand's limits.
        return Hkdf.hkdfExpand(Hkdf.hkdfExtract(salt, ikm), info, length);
    }

    /**
     * Implements hmac
     *
     * @param key hkdf key
     * @param msg input message
     * @return HMAC result
     * @throws InvalidKeyException      InvalidKeyException
     * @throws NoSuchAlgorithmException NoSuchAlgorithmException
     */
    public static byte[] hmac(@NonNull byte[] key, @NonNull byte[] msg)
            throws NoSuchAlgorithmException, InvalidKeyException {

        // A new Mac per call. This is a one-shot HMAC-SHA256 over msg, keyed with key.
        Mac mac = Mac.getInstance(GlobalParams.HMAC_ALGORITHM);
        Key hkdfkey = new SecretKeySpec(key, GlobalParams.HMAC_ALGORITHM);
        mac.init(hkdfkey);
        mac.update(msg);
        return mac.doFinal();
    }
}
