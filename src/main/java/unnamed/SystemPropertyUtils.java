/*
 * Reads Android system properties through reflection and derives version and region checks from
 * them. getStringProp is the shared reader: it calls the platform's SystemProperties.get and falls
 * back to the caller's default on any failure. getEmuiVersionCode and isNotChinaRegion each read
 * one fixed key through it. isVersionAtLeast works only on its two arguments, comparing dotted
 * version strings part by part.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemPropertyUtils {
    public static final String SPACE = " ";
    public static final String TAG = "SystemPropertyUtils";
    public static final int VERSION_PART_COUNT = 4;
    public static final int TRIMMED_PART_INDEX = 3;
    public static final int DEFAULT_VERSION = -1;
    public static final int DEFAULT_VERSION_CODE = -1;
    public static final String SYSTEM_PROPERTIES_CLASS = "android.os.SystemProperties";
    public static final String GET_METHOD = "get";

    /**
     * 软件版本号比较。
     *
     * @param firstVer 軟體完整版本
     * @param secondVer 比較版本，舉例“11.0.0.100”或“8.0.0.100 (C04E002R100P9) beta”
     * @return true 表示大于或等于，否则小于
     */
    public static boolean isVersionAtLeast(String firstVer, String secondVer) {
        boolean result = false;
        HiAiLog.info(TAG, "firstVer:" + firstVer + ", secondVer:" + secondVer);
        if (TextUtils.isEmpty(firstVer) || TextUtils.isEmpty(secondVer)) {
            return false;
        }
        try {
            // 提取有效的版本信息（从空格分割）
            String[] firstVersion = firstVer.split(SPACE)[0].split("\\.");
            String[] secondVersion = secondVer.split(SPACE)[0].split("\\.");
            long firInt = -1;
            long secondInt = -1;
            for (int i = 0; i < VERSION_PART_COUNT; i++) {
                // 第4段版本号只截取前3位
                if (i == TRIMMED_PART_INDEX) {
                    // A fourth part such as "100123" is cut to "100", so versions that differ only
                    // after its first three characters compare as equal.
                    firInt = Long.parseLong(firstVersion[i].substring(0, 3));
                    secondInt = Long.parseLong(secondVersion[i].substring(0, 3));
                } else {
                    firInt = Long.parseLong(firstVersion[i]);
                    secondInt = Long.parseLong(secondVersion[i]);
                }
                if (firInt > secondInt) {
                    return true;
                } else if (firInt < secondInt) {
                    return false;
                }
            }
            HiAiLog.info(TAG, "compareVersion firInt = " + firInt + ", secondInt = " + secondInt);
            // Reached only when all four parts are equal, so the result here is always true.
            result = firInt >= secondInt;
        } catch (NumberFormatException | IndexOutOfBoundsException exception) {
            return result;
        }
        return result;
    }

    // 獲取emui版本號
    public static int getEmuiVersionCode() {
        HiAiLog.info(TAG, "getEMUIVersionCode");
        String strEmuiVersion = getStringProp("ro.build.version.emui", "");
        if (TextUtils.isEmpty(strEmuiVersion)) {
            return -1;
        }
        // Drops every non-digit and joins the remaining digits, so "X_10.1.0" becomes 1010. A
        // value with no digits, or too many digits for an int, ends in the NumberFormatException
        // branch and returns -1.
        Matcher matcher = Pattern.compile("[^0-9]").matcher(strEmuiVersion);
        String strEmuiVersionCode = matcher.replaceAll("").trim();
        try {
            return Integer.parseInt(strEmuiVersionCode);
        } catch (NumberFormatException e) {
            HiAiLog.error(TAG, "getVersionCode NumberFormatException");
            return -1;
        }
    }

    public static String getStringProp(String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        String returnDefault = defaultValue;
        Object object;
        try {
            // Calls the static get(String, String) by reflection. The cls argument is passed as
            // receiver, which is ignored for a static method.
            Class<?> cls = Class.forName(SYSTEM_PROPERTIES_CLASS);
            Method method = cls.getMethod(GET_METHOD, String.class, String.class);
            object = method.invoke(cls, key, defaultValue);
            if (object instanceof String) {
                returnDefault = (String) object;
            }
            // A null, non-string or empty result also falls back to defaultValue, so a caller
            // passing "" gets "" back for an unset property.
            if (TextUtils.isEmpty(returnDefault)) {
                returnDefault = defaultValue;
            }
        } catch (ClassNotFoundException e) {
            HiAiLog.error(TAG, "getStringProp ClassNotFoundException: " + e.getMessage());
        } catch (NoSuchMethodException e) {
            HiAiLog.error(TAG, "getStringProp NoSuchMethodException: " + e.getMessage());
        } catch (SecurityException e) {
            HiAiLog.error(TAG, "getStringProp SecurityException: " + e.getMessage());
        } catch (IllegalAccessException e) {
            HiAiLog.error(TAG, "getStringProp IllegalAccessException: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            HiAiLog.error(TAG, "getStringProp IllegalArgumentException: " + e.getMessage());
        } catch (InvocationTargetException e) {
            HiAiLog.error(TAG, "getStringProp InvocationTargetException: " + e.getMessage());
        }
        return returnDefault;
    }

    public static boolean isNotChinaRegion() {
        String strCountryCode = getStringProp("ro.product.locale.region", "");
        // An empty or missing property also counts as outside the region. The method returns true
        // whenever the value is not "CN" in any letter case.
        return !"CN".equalsIgnoreCase(strCountryCode);
    }
}
