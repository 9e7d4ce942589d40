/*
 * Computes a lowercase hex SHA-256 fingerprint of an installed package's first APK signing
 * certificate and caches it per package name. getSignature is the cached entry point: under LOCK
 * it drops the whole map once more than ten minutes have passed since the last drop. On a miss it
 * calls getAppSha256, which reads the signers from PackageManager and hands the certificate bytes
 * to sha256Hex for hashing and hex encoding. Every failure path returns null rather than throwing,
 * and that null is cached like any other result.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class AppSignatureInfoUtil {
    public static final String TAG = AppSignatureInfoUtil.class.getSimpleName();

    public static final int BUILDER_CAPACITY = 128;

    public static final String SHA256_ALGORITHM = "SHA-256";

    public static final int MIN_BYTE_VALUE = 0;

    public static final int MAX_BYTE_VALUE = 255;

    public static final int ONE_DIGIT_LENGTH = 1;

    public static final String ZERO_PREFIX = "0";

    /**
     * 10 * 60 * 1000 = 600000 ms, so the cache is cleared in full at most every ten minutes.
     */
    public static final long CACHE_EXPIRE_MILLIS = 10 * 60 * 1000L;

    /**
     * Maps a package name to its fingerprint, which may be null; getSignature reads and writes it
     * only while holding LOCK.
     */
    public static volatile Map<String, String> SIGNATURE_CACHE = new HashMap<>();

    /**
     * Starts at 0, so the first getSignature call always sees an expired cache and stamps the
     * current time.
     */
    public static volatile long lastCacheClearTime = 0;

    public static final Object LOCK = new Object();

    public static String getAppSha256(Context context, String appPackage) {
        if (context == null || TextUtils.isEmpty(appPackage)) {
            return null;
        }

        PackageManager manager = context.getPackageManager();
        if (manager == null) {
            return null;
        }

        PackageInfo packageInfo;
        try {
            // GET_SIGNING_CERTIFICATES fills signingInfo; a null signingInfo throws
            // NullPointerException on the next line, and the RuntimeException branch turns that
            // into null.
            packageInfo = manager.getPackageInfo(appPackage, PackageManager.GET_SIGNING_CERTIFICATES);
            if (packageInfo == null) {
                return null;
            }

            Signature[] signatures = packageInfo.signingInfo.getApkContentsSigners();
            if (signatures == null || signatures.length <= 0) {
                return null;
            }

            // Only the first content signer is hashed; any further signers do not affect the
            // result.
            Signature singleSignature = signatures[0];
            if (singleSignature == null) {
                return null;
            }
            return sha256Hex(singleSignature.toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            Log.error(TAG, appPackage, " not found");
            return null;
        } catch (RuntimeException e) {
            Log.error(TAG, appPackage, " getAppSha256 RuntimeException not found");
            return null;
        }
    }

    public static String sha256Hex(byte[] signature) {
        if (signature == null) {
            return null;
        }
        // A 32-byte digest encodes to 64 hex characters, well within the 128 reserved.
        StringBuilder builder = new StringBuilder(BUILDER_CAPACITY);
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(SHA256_ALGORITHM);
            digest.reset();
            digest.update(signature);
            byte[] result = digest.digest();
            if (result == null || result.length <= 0) {
                return null;
            }
            for (int i = MIN_BYTE_VALUE; i < result.length; i++) {
                // Masking with 255 maps the signed byte to 0..255, so toHexString gives one or two
                // digits. Byte -1 becomes 255 and "ff"; byte 10 becomes "a" and is padded to "0a",
                // which keeps every byte at two characters.
                String appendedStr = Integer.toHexString(result[i] & MAX_BYTE_VALUE);
                if (appendedStr.length() == ONE_DIGIT_LENGTH) {
                    builder.append(ZERO_PREFIX).append(Integer.toHexString(result[i] & MAX_BYTE_VALUE));
                } else {
                    builder.append(Integer.toHexString(result[i] & MAX_BYTE_VALUE));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            // If SHA-256 is unavailable the builder is still empty, so the method returns "" here
            // rather than null.
            Log.error(TAG, "NoSuchAlgorithmException");
        }
        return builder.toString();
    }

    public static String getSignature(Context context, String packageName) {
        synchronized (LOCK) {
            long current = System.currentTimeMillis();
            if (current - lastCacheClearTime > CACHE_EXPIRE_MILLIS) {
                SIGNATURE_CACHE.clear();
                lastCacheClearTime = System.currentTimeMillis();
            }
            // The check uses containsKey rather than a null test on get, so a cached null for a
            // missing package is returned without querying PackageManager again until the next
            // clear.
            if (!SIGNATURE_CACHE.containsKey(packageName)) {
                String signature = getAppSha256(context, packageName);
                SIGNATURE_CACHE.put(packageName, signature);
                return signature;
            }
            return SIGNATURE_CACHE.get(packageName);
        }
    }
}
