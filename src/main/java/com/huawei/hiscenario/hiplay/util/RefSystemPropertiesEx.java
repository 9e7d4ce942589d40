/*
 * Reads system properties through reflection on a SystemPropertiesEx class and queries a
 * window-manager blur flag the same way. The property class and its (String, String) get method
 * are resolved once into static fields. When either is missing, invoke throws
 * UnsupportedOperationException and both accessors fall back to a default. getBoolean is built on
 * the same string getter and parses the returned text itself.
 */
package com.huawei.hiscenario.hiplay.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RefSystemPropertiesEx {


    private static final String TAG = "HiSceneRefSystemPropertiesEx";

    private static final String ANDROID_OS_SYSTEM_PROPERTIES_EX = "com.huawei.android.os.SystemPropertiesEx";

    private static final String ANDROID_VIEW_WINDOW_MANAGER_EX = "com.huawei.android.view.WindowManagerEx";

    private static final String GET = "get";

    /**
     * Null when the class cannot be loaded. It is declared before METHOD_GET because that
     * initializer reads it.
     */
    private static final Class<?> CLASS = ReflectionUtils.getClass(ANDROID_OS_SYSTEM_PROPERTIES_EX);

    private static final Method METHOD_GET = ReflectionUtils.getMethod(CLASS, GET,
            String.class, String.class);

    private RefSystemPropertiesEx() {
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        try {
            // The default is passed in its string form, so for an unset key the returned 'true' or
            // 'false' parses back to defaultValue.
            Object ret = ReflectionUtils.invoke(null, METHOD_GET, key, String.valueOf(defaultValue));
            if (ret instanceof String) {
                // Values are trimmed and compared case-insensitively, except '1' and '0'; for
                // example ' Yes ' gives true and 'OFF' gives false.
                String value = ((String) ret).trim();
                if ("true".equalsIgnoreCase(value) || "1".equals(value) || "y".equalsIgnoreCase(value)
                        || "yes".equalsIgnoreCase(value) || "on".equalsIgnoreCase(value)) {
                    return true;
                }
                if ("false".equalsIgnoreCase(value) || "0".equals(value) || "n".equalsIgnoreCase(value)
                        || "no".equalsIgnoreCase(value) || "off".equalsIgnoreCase(value)) {
                    return false;
                }
            }
        } catch (UnsupportedOperationException e) {
            // 其他问题使用默认值
            return defaultValue;
        }
        // Any other text, such as '2' or 'maybe', and any non-String result return defaultValue.
        return defaultValue;
    }

    public static String get(String key, String defaultValue) {
        try {
            Object ret = ReflectionUtils.invoke(null, METHOD_GET, key, defaultValue);
            if (ret instanceof String) {
                return (String) ret;
            }
        } catch (UnsupportedOperationException e) {
            // 其他问题使用默认值
            return "";
        }
        return defaultValue;
    }

    /**
     * 是否启用模糊效果
     *
     * @return boolean
     */
    public static boolean getBlurFeatureEnabled() {
        final String getBlurFeatureEnabled = "getBlurFeatureEnabled";
        // Resolved on every call rather than cached. A missing class gives a null Class, which
        // getMethod turns into a null Method.
        Class<?> clazz = ReflectionUtils.getClass(ANDROID_VIEW_WINDOW_MANAGER_EX);
        Method method = ReflectionUtils.getMethod(clazz, getBlurFeatureEnabled);
        if (method == null) {
            return false;
        }
        try {
            // Invoked as a static, no-argument method; any result other than a Boolean, and each
            // caught exception, gives false.
            Object result = method.invoke(null);
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
            return false;
        } catch (UnsupportedOperationException e) {
            LogUtil.error(TAG, "UnsupportedOperationException");
        } catch (IllegalAccessException e) {
            LogUtil.error(TAG, "IllegalAccessException");
        } catch (InvocationTargetException e) {
            LogUtil.error(TAG, "InvocationTargetException");
        }
        return false;
    }
}
