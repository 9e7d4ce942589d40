/*
 * Compares the device EMUI version against a dotted version string, and starts activities without
 * letting a missing target crash the app. compareEmuiVersion gets the local value from
 * RefSystemProperties, keeps only the part after the first underscore via parseBuildVersion, then
 * compares the two strings number by number. isEmui10 applies that comparison to 10.0.0.
 */
package com.huawei.hilink.framework.dsl.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hilink.framework.kit.utils.CompatUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RefSystemProperties;

/**
 * 跟系统相关能力
 *
 */
public class CommonSystemUtil {
    /**
     * 当前类名
     */
    public static final String TAG = CommonSystemUtil.class.getSimpleName();

    /**
     * EMUI版本10.0.0
     */
    public static final String MIN_EMUI_VERSION = "10.0.0";
    /**
     * Results describe the local version relative to the argument. RESULT_GREATER means the device
     * is newer than the given version.
     */
    public static final int RESULT_LESS = -1;
    public static final int RESULT_GREATER = 1;
    public static final int RESULT_EQUAL = 0;
    public static final String DOT_REGEX = "\\.";
    public static final int INDEX_ZERO = 0;
    public static final String UNDERSCORE = "_";
    public static final int INDEX_ONE = 1;

    /**
     * 比较emui版本号<br>
     *
     * @param version version
     * @return int int
     */
    public static int compareEmuiVersion(String version) {
        // An empty argument, or a local version with no underscore part, counts as older.
        if (TextUtils.isEmpty(version)) {
            return RESULT_LESS;
        }
        String localVersion = parseBuildVersion(RefSystemProperties.getEmuiVersion());
        if (TextUtils.isEmpty(localVersion)) {
            return RESULT_LESS;
        }
        if (version.equals(localVersion)) {
            return RESULT_EQUAL;
        }
        String[] firstVersionArray = version.split(DOT_REGEX);
        String[] secondVersionArray = localVersion.split(DOT_REGEX);
        int fCount = firstVersionArray.length;
        int sCount = secondVersionArray.length;
        int minCount = Math.min(fCount, sCount);
        int firstNum = 0;
        int secondNum = 0;
        for (int i = 0; i < minCount; i++) {
            // If parsing throws, firstNum and secondNum keep their previous values (0 on the first
            // part), and the comparison goes on with those.
            try {
                firstNum = CompatUtils.getInteger(firstVersionArray[i], 0);
                secondNum = CompatUtils.getInteger(secondVersionArray[i], 0);
            } catch (NumberFormatException e) {
                Log.error(true, TAG, "emuiCompareWithLocal parseInt error.");
            }
            // For example, with argument "10.0.0" and local "10.1", the second part compares 0
            // against 1 and returns RESULT_GREATER.
            if (firstNum > secondNum) {
                return RESULT_LESS;
            } else if (firstNum < secondNum) {
                return RESULT_GREATER;
            }
        }
        return Integer.compare(sCount, fCount);
    }

    /**
     * 解析BuildVersion<br>
     *
     * @param buildVersion buildVersion
     * @return String
     */
    public static String parseBuildVersion(String buildVersion) {
        Log.info(false, TAG, "buildVersion =", buildVersion);
        if (!TextUtils.isEmpty(buildVersion)) {
            // For example, "prefix_10.0.0" yields "10.0.0". For "a_b_c" only "b" is returned, and
            // a string with no underscore returns null.
            String[] versionArray = buildVersion.split(UNDERSCORE);
            if (versionArray.length > INDEX_ONE) {
                return versionArray[INDEX_ONE];
            }
        }
        return null;
    }

    /**
     * 是否为emui10及以上版本<br>
     *
     * @return boolean
     */
    public static boolean isEmui10() {
        // This is true when the local version equals or is newer than 10.0.0, and false when the
        // local version cannot be read.
        return compareEmuiVersion(MIN_EMUI_VERSION) >= INDEX_ZERO;
    }

    /**
     * 启动Activity<br>
     *
     * @param context context
     * @param intent intent
     */
    public static void toStartActivity(Context context, Intent intent) {
        // Only ActivityNotFoundException is caught. Other exceptions, including a
        // NullPointerException from a null context, still propagate.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.error(TAG, "start Activity error.");
        }
    }
}
