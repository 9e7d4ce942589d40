package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Holds the app's local key material. initReadFileFromAsset takes the two key components that the
 * app ships with, and the local keys are derived from them by SHA-256. Keys shared with a server or
 * a device (the HiView secret, the default device pin) are not held by this app: they are empty.
 */
public final class SecretKeyUtils {
    private static final String DIGEST_ALGORITHM = "SHA-256";

    private static final int KEY_LENGTH = 32;

    private static final int AES_CBC_KEY_ROUNDS = 2;

    private static volatile byte[] sRootKey;

    private SecretKeyUtils() {
    }

    /**
     * Derives the root key from the two components. Empty components leave the keys unset.
     */
    public static void initReadFileFromAsset(String firstPart, String secondPart) {
        if (TextUtils.isEmpty(firstPart) || TextUtils.isEmpty(secondPart)) {
            return;
        }
        byte[] first = firstPart.getBytes(StandardCharsets.UTF_8);
        byte[] second = secondPart.getBytes(StandardCharsets.UTF_8);
        byte[] input = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, input, first.length, second.length);
        try {
            sRootKey = deriveKey(input, 1, KEY_LENGTH);
        } catch (NoSuchAlgorithmException | InvalidKeyException exception) {
            sRootKey = null;
        }
    }

    /**
     * The root key as Base64 (no wrap); empty before initReadFileFromAsset.
     */
    public static String getRootKey() {
        byte[] rootKey = sRootKey;
        return rootKey == null ? "" : Base64.encodeToString(rootKey, Base64.NO_WRAP);
    }

    /**
     * A key for AES-CBC storage, as Base64 (no wrap), derived from the root key; null before
     * initReadFileFromAsset, so that callers fetch it again later.
     */
    public static String getAesCbcKey() {
        byte[] rootKey = sRootKey;
        if (rootKey == null) {
            return null;
        }
        try {
            return Base64.encodeToString(deriveKey(rootKey, AES_CBC_KEY_ROUNDS, KEY_LENGTH), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | InvalidKeyException exception) {
            return null;
        }
    }

    /**
     * The log server's signing secret is the server's: this app holds none.
     */
    public static String getHiViewSecret() {
        return "";
    }

    /**
     * The devices' default pin is the device maker's: this app holds none.
     */
    public static String getDefaultDevicePin() {
        return "";
    }

    /**
     * Hashes the input with SHA-256 the given number of times and returns the first length bytes,
     * or null when length is more than one digest.
     */
    public static byte[] deriveKey(byte[] input, int rounds, int length)
            throws NoSuchAlgorithmException, InvalidKeyException {
        if (input == null || input.length == 0) {
            throw new InvalidKeyException("empty key input");
        }
        MessageDigest digest = MessageDigest.getInstance(DIGEST_ALGORITHM);
        byte[] result = input;
        for (int i = 0; i < Math.max(rounds, 1); i++) {
            result = digest.digest(result);
        }
        if (length > result.length) {
            return null;
        }
        return Arrays.copyOf(result, length);
    }
}
