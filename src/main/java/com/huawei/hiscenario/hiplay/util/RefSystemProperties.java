/*
 * Reads Android system properties through reflection on android.os.SystemProperties and derives
 * device-version checks from them. The class and its get and getBoolean methods are resolved once
 * into static fields through ReflectionUtils. If that lookup fails, the fields stay null and each
 * read falls back to a default instead of throwing. isAndroidP, getSdkVersion, getEmui and
 * isEmuiTen all build on get, and isEmuiTen parses the major number out of the substring that
 * getEmui extracts. isVersionHarmony reads the OS brand through its own reflective lookup rather
 * than through system properties.
 */
package com.huawei.hiscenario.hiplay.util;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RefSystemProperties {

    private static final String TAG = "HiSceneRefSystemProperties";

    private static final String CLASS_NAME = "android.os.SystemProperties";

    private static final String GET = "get";

    private static final String GET_BOOLEAN = "getBoolean";

    /**
     * May be null when the class cannot be loaded. It must stay declared above the Method fields,
     * because static initializers run in source order and those fields read it.
     */
    private static final Class<?> CLASS_SYSTEM_PROPERTIES = ReflectionUtils.getClass(CLASS_NAME);

    /**
     * Resolves the (String, String) overload. It is null if the class or the method is missing,
     * which sends every get call down the fallback path.
     */
    private static final Method METHOD_GET = ReflectionUtils.getMethod(CLASS_SYSTEM_PROPERTIES, GET,
            String.class, String.class);

    private static final Method METHOD_GET_BOOLEAN = ReflectionUtils
            .getMethod(CLASS_SYSTEM_PROPERTIES, GET_BOOLEAN, String.class, boolean.class);

    private static final String RO_BUILD_HW_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";

    private static final String RO_BUILD_VERSION_EMUI = "ro.build.version.emui";

    /**
     * Compared verbatim, as text, with the RO_BUILD_HW_EMUI_API_LEVEL property in isAndroidP.
     */
    private static final String VERSION_EMUI_API_LEVEL = "19";

    private static final String VERSION_EMUI_9_1_0 = "EmotionUI_9.1.0";

    private static final String DEFAULT_VERSION = "";

    private static final int EMUI_TEN = 10;

    /**
     * A regex with an escaped dot, because String.split treats a bare '.' as any character;
     * CONTAIN_NUMBER_SPLIT below is the literal form used with String.contains.
     */
    private static final String NUMBER_SPLIT = "\\.";

    private static final String CONTAIN_NUMBER_SPLIT = ".";

    /**
     * 鸿蒙ui 的类
     */
    private static final String HARMONY_UI_CLASS_NAME = "com.huawei.system.BuildEx";

    /**
     * 鸿蒙ui 的方法
     */
    private static final String HARMONY_UI_METHOD_NAME = "getOsBrand";

    private static final String HARMONY_UI = "harmony";

    private static final String SEPARATOR_BOTTOM_SLASH = "_";

    /**
     * Index of the part after the first underscore in getEmui; for 'EmotionUI_9.1.0' that part is
     * '9.1.0'.
     */
    private static final int ARRAY_STRING_INDEX = 1;

    private RefSystemProperties() {
    }

    /**
     * get
     *
     * @param key key
     * @param defaultValue defaultValue
     * @return String
     */
    public static String get(String key, String defaultValue) {
        // The target is a static method, so invoke receives a null target. A missing method or a
        // failed call arrives here as UnsupportedOperationException.
        try {
            Object ret = ReflectionUtils.invoke(null, METHOD_GET, key, defaultValue);
            if (ret instanceof String) {
                return (String) ret;
            }
        } catch (UnsupportedOperationException e) {
            // On failure this returns DEFAULT_VERSION, not the caller's defaultValue.
            return DEFAULT_VERSION;
        }
        // Reached only when the call returned a non-String value.
        return defaultValue;
    }

    /**
     * Takes the same reflective path as get but uses the (String, boolean) overload; any failure
     * or non-Boolean result yields defaultValue.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        try {
            Object ret = ReflectionUtils.invoke(null, METHOD_GET_BOOLEAN, key, defaultValue);
            if (ret instanceof Boolean) {
                return (Boolean) ret;
            }
        } catch (UnsupportedOperationException e) {
            // 其他问题使用默认值
            return defaultValue;
        }
        return defaultValue;
    }

    /**
     * isAndroidP
     *
     * @return boolean
     */
    public static boolean isAndroidP() {
        // An unset or unreadable property comes back empty, so the comparison fails and the result
        // is false. True needs both properties to match their constants exactly.
        String apiLevel = RefSystemProperties.get(RO_BUILD_HW_EMUI_API_LEVEL, "");
        String buildVersion = RefSystemProperties.get(RO_BUILD_VERSION_EMUI, "");
        LogUtil.info(TAG, "apiLevel is : ", apiLevel, ", buildVersion is : ", buildVersion);
        return TextUtils.equals(apiLevel, VERSION_EMUI_API_LEVEL)
                && TextUtils.equals(buildVersion, VERSION_EMUI_9_1_0);
    }

    /**
     * get hw_emui_api_level
     *
     * @return hw_emui_api_level
     */
    public static String getSdkVersion() {
        String sdkVersion = RefSystemProperties.get(RO_BUILD_HW_EMUI_API_LEVEL, "");
        LogUtil.info(TAG, "sdk version is", sdkVersion);
        if (!TextUtils.isEmpty(sdkVersion)) {
            return sdkVersion;
        }
        return "";
    }

    /**
     * get emui Version
     *
     * @return emui Version
     */
    public static String getEmui() {
        String emuiVersion = getEmuiVersion();
        // Example: 'EmotionUI_10.1.0' splits on '_' into ['EmotionUI', '10.1.0'], so the method
        // returns '10.1.0'. A value without '_' skips this branch.
        if (!TextUtils.isEmpty(emuiVersion) && emuiVersion.contains(SEPARATOR_BOTTOM_SLASH)) {
            String[] emuiSubVersion = emuiVersion.split(SEPARATOR_BOTTOM_SLASH);
            // Guards values like 'EmotionUI_', where split drops the trailing empty part and
            // leaves only one element.
            if (emuiSubVersion.length > ARRAY_STRING_INDEX) {
                return emuiSubVersion[ARRAY_STRING_INDEX];
            }
        }
        return "";
    }

    private static String getEmuiVersion() {
        return get(RO_BUILD_VERSION_EMUI, DEFAULT_VERSION);
    }

    /**
     * isEmuiTen
     *
     * @return
     * False: below emui 10
     * True: emui 10 or later
     */
    public static boolean isEmuiTen() {
        String versionNumber = getEmui();
        if (TextUtils.isEmpty(versionNumber)) {
            LogUtil.warn(TAG, "isEmuiTen versionNumber isEmpty");
            return false;
        }
        // A bare major number such as '10' has no dot and is treated as below version 10.
        if (!versionNumber.contains(CONTAIN_NUMBER_SPLIT)) {
            return false;
        }
        // '10.1.0' becomes ['10', '1', '0']; only the first element is parsed.
        String[] subVersionNumber = versionNumber.split(NUMBER_SPLIT);
        // A string of only dots, such as '.', splits into an empty array, where index 0 would be
        // out of range.
        if (subVersionNumber.length <= 0) {
            return false;
        }
        try {
            // '9.1.0' gives 9 and returns false, while '10.1.0' gives 10 and falls through to
            // true.
            if (Integer.parseInt(subVersionNumber[0]) < EMUI_TEN) {
                return false;
            }
        } catch (NumberFormatException e) {
            LogUtil.error(TAG, "NumberFormatException");
            return false;
        }
        LogUtil.error(TAG, "isEmuiTen versionNumber ten");
        return true;
    }

    /**
     * isHarmony
     *
     * @return boolean
     */
    public static boolean isVersionHarmony() {
        String name;
        try {
            // Looked up directly rather than through ReflectionUtils, so each reflective failure
            // is caught and logged separately; the lookup repeats on every call.
            Class<?> builderClass = Class.forName(HARMONY_UI_CLASS_NAME);
            Method getBuildName = builderClass.getMethod(HARMONY_UI_METHOD_NAME);
            // getOsBrand is called statically with no arguments, and a non-String result counts as
            // no match.
            Object osBrand = getBuildName.invoke(null);
            if (!(osBrand instanceof String)) {
                return false;
            }
            name = (String) osBrand;
            LogUtil.info(TAG, "isVersionHarmony isHarmony name = ", name);
            // Case-sensitive comparison with HARMONY_UI.
            return TextUtils.equals(HARMONY_UI, name);
        } catch (ClassNotFoundException e) {
            LogUtil.error(TAG, "isVersionHarmony ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogUtil.error(TAG, "isVersionHarmony NoSuchMethodException");
        } catch (InvocationTargetException e) {
            LogUtil.error(TAG, "isVersionHarmony InvocationTargetException");
        } catch (IllegalAccessException e) {
            LogUtil.error(TAG, "isVersionHarmony IllegalAccessException");
        }
        return false;
    }
}
