package com.huawei.hiscenario.common.file;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.secure.android.common.util.SafeString;

/**
 * Implement the security function.
 *
 */
public class SecurityUtils {
    /**
     * 36 is the length of the 8-4-4-4-12 UUID text form.
     */
    private static final int UUID_LENGTH = 36;
    /**
     * Last path segments shorter than this are left unchanged.
     */
    private static final int PATH_SUFFIX_LENGTH_LIMIT = 19;

    /**
     * Clear the work key.
     *
     * @param context application context
     */
    public static void clearWorkKey(Context context) {
        SecurityUtilsImpl.clearWorkKey(context);
    }

    /**
     * Clear the planning work key .
     *
     * @param context application context
     */
    public static void clearWorkKeyT(Context context) {
        SecurityUtilsImpl.clearWorkKeyT(context);
    }

    /**
     * Hash the key to get the disk cache path
     *
     * @param key hash key
     * @return cache path
     */
    public static String hashKeyForDisk(String key) {
        return SecurityUtilsImpl.hashKeyForDisk(key);
    }

    /**
     * Get the key obfuscation data
     *
     * @param uid uid
     * @return obfuscation data
     */
    public static String fuzzyData(String uid) {
        return SecurityUtilsImpl.fuzzyData(uid);
    }

    /**
     * Replace it back with fuzzy data if need
     *
     * @param path need to replace
     * @return After replacement
     */
    public static String getSafeUrlPath(String path) {
        // Only the last path segment is replaced. A 36-char segment uses fuzzyData; any other
        // length of 19 or more uses the snowflake variant.
        String sensitiveData = geySensitiveData(path);
        if (TextUtils.isEmpty(sensitiveData)) {
            return path;
        }

        String replacementData;
        if (sensitiveData.length() == UUID_LENGTH) {
            replacementData = SafeString.replace(path, sensitiveData, fuzzyData(sensitiveData));
        } else {
            replacementData =
                    SafeString.replace(
                            path, sensitiveData, SecurityUtilsImpl.fuzzySnowflakeScenarioID(sensitiveData));
        }
        return replacementData;
    }

    /**
     * path must not be null. Without "/", lastIndexOf returns -1, so the whole string is taken. A
     * trailing "/" yields "" and the path is returned unchanged.
     */
    private static String geySensitiveData(String path) {
        String sensitiveData =
                SafeString.substring(path, path.lastIndexOf("/") + 1);
        if (sensitiveData.length() < PATH_SUFFIX_LENGTH_LIMIT) {
            sensitiveData = "";
        }
        return sensitiveData;
    }

    /**
     * Retrieve key
     *
     * @param context context
     * @return key
     */
    public static String getWorkKey(Context context) {
        return SecurityUtilsImpl.getWorkKey(context);
    }

    /**
     * get the planning of key
     *
     * @param context context
     * @return key
     */
    public static String getWorkKeyT(Context context) {
        return SecurityUtilsImpl.getWorkKeyT(context);
    }
}
