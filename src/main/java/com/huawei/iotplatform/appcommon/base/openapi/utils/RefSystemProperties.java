/*
 * Reads and writes Android system properties by reflection on android.os.SystemProperties and
 * derives device and OS version facts from them. The class and its get, set and getBoolean methods
 * are resolved once into static finals at class load, and the wrappers turn an
 * UnsupportedOperationException from ReflectionUtils.invoke into a fallback result. The numeric
 * version checks split property text on '_' and '.', parse the leading part as an int and compare
 * it with a threshold. isEmui and isVersionHarmony instead look up other classes reflectively on
 * every call.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RefSystemProperties {
    public static final String DOT = ".";
    public static final int EMUI_MAJOR_ELEVEN = 11;
    public static final String DOT_REGEX = "\\.";
    public static final String DISABLED_VALUE = "0";
    public static final String ENABLED_VALUE = "1";
    public static final String EMUI_11_1_0 = "EmotionUI_11.1.0";
    public static final String EMUI_9_1_0 = "EmotionUI_9.1.0";
    public static final String TAG = RefSystemProperties.class.getSimpleName();
    public static final String SYSTEM_PROPERTIES_CLASS_NAME = "android.os.SystemProperties";
    public static final String GET_METHOD_NAME = "get";
    public static final String SET_METHOD_NAME = "set";
    public static final String GET_BOOLEAN_METHOD_NAME = "getBoolean";
    public static final String EMUI_VERSION_PROPERTY = "ro.build.version.emui";
    public static final String DEFAULT_ZERO = "0";
    public static final String SYSTEM_PROPERTIES_EX_CLASS_NAME = "com.huawei.android.os.SystemPropertiesEx";
    public static final String EMUI_API_LEVEL_PROPERTY = "ro.build.hw_emui_api_level";
    public static final String SLE_ENABLE_PROPERTY = "hw_mc.sle.ux_enable";
    public static final String API_LEVEL_P = "19";
    public static final String PLATFORM_VERSION_PROPERTY = "hw_sc.build.platform.version";
    public static final String HUAWEI_DISPLAY_ID_PROPERTY = "ro.huawei.build.display.id";
    public static final String HW_TINT_PROPERTY = "ro.config.hw_tint";
    public static final String DISPLAY_ID_PROPERTY = "ro.build.display.id";
    public static final String HARMONY_BRAND = "harmony";
    public static final String GET_OS_BRAND_METHOD = "getOsBrand";
    public static final String BUILD_EX_CLASS_NAME = "com.huawei.system.BuildEx";
    public static final String UNDERSCORE = "_";
    public static final int EMUI_MAJOR_TEN = 10;
    public static final int HARMONY_MAJOR_THREE = 3;
    /**
     * Resolved once when the class loads and shared by every get, set and getBoolean call.
     */
    public static final Class<?> systemPropertiesClass = ReflectionUtils.getClass(SYSTEM_PROPERTIES_CLASS_NAME);
    public static final Method getMethod = ReflectionUtils.getMethod(systemPropertiesClass, GET_METHOD_NAME, String.class, String.class);
    public static final Method setMethod = ReflectionUtils.getMethod(systemPropertiesClass, SET_METHOD_NAME, String.class, String.class);
    public static final Method getBooleanMethod = ReflectionUtils.getMethod(systemPropertiesClass, GET_BOOLEAN_METHOD_NAME, String.class, Boolean.TYPE);

    /**
     * On UnsupportedOperationException this returns null, not defaultValue, so callers such as
     * getRomVersion guard against null; a non-String result does give defaultValue.
     */
    public static String get(String key, String defaultValue) {
        try {
            Object result = ReflectionUtils.invoke(null, getMethod, key, defaultValue);
            if (result instanceof String) {
                return (String) result;
            }
            return defaultValue;
        } catch (UnsupportedOperationException unused) {
            return null;
        }
    }

    /**
     * Unlike get, every failure path here returns defaultValue.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        try {
            Object result = ReflectionUtils.invoke(null, getBooleanMethod, key, Boolean.valueOf(defaultValue));
            if (result instanceof Boolean) {
                return ((Boolean) result).booleanValue();
            }
            return defaultValue;
        } catch (UnsupportedOperationException unused) {
            return defaultValue;
        }
    }

    /**
     * Returns the invoke result only when it is a String; any other result, and
     * UnsupportedOperationException, give null.
     */
    public static String set(String key, String defaultValue) {
        try {
            Object result = ReflectionUtils.invoke(null, setMethod, key, defaultValue);
            if (result instanceof String) {
                return (String) result;
            }
            return null;
        } catch (UnsupportedOperationException unused) {
            return null;
        }
    }

    /**
     * The property value read here is discarded: true only means SYSTEM_PROPERTIES_EX_CLASS_NAME
     * loaded and its get call did not throw UnsupportedOperationException.
     */
    public static boolean isEmui() {
        Class<?> systemPropertiesCls = ReflectionUtils.getClass(SYSTEM_PROPERTIES_EX_CLASS_NAME);
        if (systemPropertiesCls == null) {
            return false;
        }
        Method exGetMethod = ReflectionUtils.getMethod(systemPropertiesCls, GET_METHOD_NAME, String.class, String.class);
        try {
            ReflectionUtils.invoke(null, exGetMethod, EMUI_VERSION_PROPERTY, "0");
            return true;
        } catch (UnsupportedOperationException unused) {
            return false;
        }
    }

    /**
     * HUAWEI_DISPLAY_ID_PROPERTY is tried first, then DISPLAY_ID_PROPERTY when it is empty or
     * null; a null final result becomes "".
     */
    public static String getRomVersion() {
        String result = get(HUAWEI_DISPLAY_ID_PROPERTY, "");
        if (TextUtils.isEmpty(result)) {
            result = get(DISPLAY_ID_PROPERTY, "");
        }
        return result != null ? result : "";
    }

    /**
     * Returns Build.PRODUCT, not Build.MODEL.
     */
    public static String getModel() {
        return Build.PRODUCT;
    }

    /**
     * Because the default is "0", an unset property reads as "0"; "" comes back only when get
     * itself yields "" or null.
     */
    public static String getSdkVersion() {
        String apiSdkVersion = get(EMUI_API_LEVEL_PROPERTY, "0");
        if (!TextUtils.isEmpty(apiSdkVersion)) {
            return apiSdkVersion;
        }
        return "";
    }

    public static boolean isSystemSupportSle() {
        return getBoolean(SLE_ENABLE_PROPERTY, false);
    }

    /**
     * Requires isEmui() first. A value "Name_11.0.1" splits on '_' to "11.0.1", then on '.' to
     * "11", and 11 meets the threshold, giving true; the default "0", a segment without a dot, or
     * a non-numeric head (logged) gives false.
     */
    public static boolean isEmuiEleven() {
        String rootVersion;
        if (!isEmui()) {
            return false;
        }
        String result = getEmuiVersion();
        if (!TextUtils.isEmpty(result)) {
            if (!result.contains(UNDERSCORE)) {
                return false;
            }
            String[] versionArray = result.split(UNDERSCORE);
            if (versionArray.length > 1) {
                rootVersion = versionArray[1];
            } else {
                rootVersion = "";
            }
        } else {
            rootVersion = "";
        }
        if (rootVersion == null) {
            return false;
        }
        if (!rootVersion.contains(DOT)) {
            return false;
        }
        String[] versionParts = rootVersion.split(DOT_REGEX);
        if (versionParts.length <= 0) {
            return false;
        }
        try {
            int version = Integer.parseInt(versionParts[0]);
            if (version >= 11) {
                return true;
            }
        } catch (NumberFormatException unused) {
            Log.error(true, TAG, "NumberFormatException");
        }
        return false;
    }

    public static boolean getHuaweiTint() {
        return getBoolean(HW_TINT_PROPERTY, false);
    }

    public static String getEmuiVersion() {
        return get(EMUI_VERSION_PROPERTY, "0");
    }

    /**
     * Falls back to PLATFORM_VERSION_PROPERTY when the first value is empty, null, or sorts at or
     * after EMUI_11_1_0 under String.compareTo, which compares character by character.
     */
    public static String getEmuiHosVersion() {
        String emuiVersion = get(EMUI_VERSION_PROPERTY, "0");
        if (TextUtils.isEmpty(emuiVersion) || EMUI_11_1_0.compareTo(emuiVersion) <= 0) {
            emuiVersion = get(PLATFORM_VERSION_PROPERTY, "0");
        }
        Log.info(true, TAG, "getEmuiHosVersion version : ", emuiVersion);
        return emuiVersion;
    }

    /**
     * Returns ENABLED_VALUE "1" when isVersionHarmony() is true, otherwise "0".
     */
    public static String getSupportFeatureAbility() {
        if (isVersionHarmony()) {
            return ENABLED_VALUE;
        }
        return "0";
    }

    /**
     * Uses the segment from getEmui(): "10.0.0" has leading 10 and gives true, "9.1.0" gives
     * false, and a dotless segment such as "12" gives false without parsing.
     */
    public static boolean isEmuiTen() {
        String emuiVer = getEmui();
        if (TextUtils.isEmpty(emuiVer)) {
            return false;
        }
        if (!emuiVer.contains(DOT)) {
            return false;
        }
        String[] versionArray = emuiVer.split(DOT_REGEX);
        if (versionArray.length <= 0) {
            return false;
        }
        try {
            int version = Integer.parseInt(versionArray[0]);
            if (version >= 10) {
                return true;
            }
            return false;
        } catch (NumberFormatException unused) {
            Log.error(true, TAG, "NumberFormatException");
            return false;
        }
    }

    /**
     * Returns the segment between the first and second underscore: "A_B_C" gives "B", while "A_"
     * gives "" because split drops trailing empty strings.
     */
    public static String getEmui() {
        String result;
        String emuiVersion = getEmuiVersion();
        if (TextUtils.isEmpty(emuiVersion) || !emuiVersion.contains(UNDERSCORE)) {
            return "";
        }
        String[] versionArray = emuiVersion.split(UNDERSCORE);
        if (versionArray.length > 1) {
            result = versionArray[1];
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Compares getOsBrand's result case-sensitively with HARMONY_BRAND; a non-String result or any
     * of the four caught reflection exceptions (logged) gives false.
     */
    public static boolean isVersionHarmony() {
        try {
            Class<?> buildExClass = Class.forName(BUILD_EX_CLASS_NAME);
            Method method = buildExClass.getMethod(GET_OS_BRAND_METHOD, new Class[0]);
            Object result = method.invoke(null, new Object[0]);
            if (result instanceof String) {
                String name = (String) result;
                Log.info(true, TAG, "isVersionHarmony isHarmony name = ", name);
                return TextUtils.equals(HARMONY_BRAND, name);
            }
        } catch (ClassNotFoundException unused) {
            Log.error(true, TAG, "isVersionHarmony ClassNotFoundException");
        } catch (NoSuchMethodException unused2) {
            Log.error(true, TAG, "isVersionHarmony NoSuchMethodException");
        } catch (InvocationTargetException unused3) {
            Log.error(true, TAG, "isVersionHarmony InvocationTargetException");
        } catch (IllegalAccessException unused4) {
            Log.error(true, TAG, "isVersionHarmony IllegalAccessException");
        }
        return false;
    }

    /**
     * Needs a dotted value: "3.0.0" gives true, "2.1" logs and gives false, and the default "0" or
     * a dotless "3" gives false before parsing.
     */
    public static boolean isAboveHosVersionThree() {
        String platformVersion = get(PLATFORM_VERSION_PROPERTY, "0");
        if (!TextUtils.isEmpty(platformVersion) && platformVersion.contains(DOT)) {
            String[] result = platformVersion.split(DOT_REGEX);
            if (result.length <= 0) {
                return false;
            }
            try {
                int version = Integer.parseInt(result[0]);
                if (version >= 3) {
                    return true;
                }
            } catch (NumberFormatException unused) {
                Log.error(true, TAG, "NumberFormatException");
            }
            Log.info(true, TAG, "isAboveHosVersionThree version : ", platformVersion);
            return false;
        }
        return false;
    }

    /**
     * Both texts must match exactly, API_LEVEL_P for the API level and EMUI_9_1_0 for the version;
     * both are logged first.
     */
    public static boolean isAndroidP() {
        String apiLevel = get(EMUI_API_LEVEL_PROPERTY, "0");
        String buildVersion = get(EMUI_VERSION_PROPERTY, "0");
        Log.info(TAG, "apiLevel is : ", apiLevel, ", buildVersion is : ", buildVersion);
        return TextUtils.equals(apiLevel, API_LEVEL_P) && TextUtils.equals(buildVersion, EMUI_9_1_0);
    }
}
