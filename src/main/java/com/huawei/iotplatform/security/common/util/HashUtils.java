/*
 * Computes SHA-256 digests of byte arrays, or of strings encoded as UTF-8. Null input and a
 * missing SHA-256 provider are both logged through LogUtil and both give an empty array, so
 * callers see them the same way.
 */
package com.huawei.iotplatform.security.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import androidx.annotation.NonNull;

public class HashUtils {

    private static final String TAG = "HashUtils";

    private HashUtils() {
    }

    /**
     * Calculates sha256.
     *
     * @param bytes data to be calculated
     * @return result of sha256
     */
    public static byte[] sha256(@NonNull byte[] bytes) {
        // @NonNull is not enforced at run time, so null is still checked here.
        if (bytes == null) {
            LogUtil.error(TAG, "bytes is null");
            return new byte[0];
        }

        byte[] sha256Result = new byte[]{};

        try {
            MessageDigest mda = MessageDigest.getInstance("SHA-256");
            // digest returns the 32-byte hash. If getInstance throws, the empty default is
            // returned instead.
            sha256Result = mda.digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.error(TAG, "SHA-256 is not supported");
        }

        return sha256Result;
    }

    /**
     * Calculates sha256.
     *
     * @param message data to be calculated
     * @return result of sha256
     */
    public static byte[] sha256(String message) {
        if (message == null) {
            LogUtil.error(TAG, "message is null");
            return new byte[0];
        }

        // UTF-8 matches CommonUtil.stringToBytes, so both paths hash a string to the same bytes.
        byte[] messageByte = message.getBytes(StandardCharsets.UTF_8);
        byte[] sha256Result = new byte[]{};

        try {
            MessageDigest mda = MessageDigest.getInstance("SHA-256");
            sha256Result = mda.digest(messageByte);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.error(TAG, "SHA-256 is not supported");
        }

        return sha256Result;
    }
}
