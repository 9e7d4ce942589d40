/*
 * Reads Android system properties by reflection on android.os.SystemProperties.get(String) and
 * builds device checks on them: build characteristics, device type (compared to "car") and product
 * region (compared to "CN" ignoring case). Every lookup failure yields an empty string, so both
 * checks then return false.
 */
package com.huawei.wisefunction.util;

import com.huawei.fgc.service.ErrorLogger;
import com.huawei.fgc.service.InfoLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemPropertiesUtil {
    public static final String CAR_DEVICE_TYPE = "car";

    public static final String REGION_CN = "CN";

    public static final String SYSTEM_PROPERTIES_CLASS = "android.os.SystemProperties";

    public static final String GET_METHOD_NAME = "get";

    public static final String DEVICE_TYPE_PROPERTY = "hw_sc.build.os.devicetype";

    public static final String CHARACTERISTICS_PROPERTY = "ro.build.characteristics";

    public static final String REGION_PROPERTY = "ro.product.locale.region";

    public static String getBuildCharacteristics() {
        return getSystemProperty(CHARACTERISTICS_PROPERTY);
    }

    /**
     * Resolves the class and the method on every call. A missing class or method, an invocation
     * error or a non-String result all end in an empty string, and failures are logged with the
     * key.
     */
    public static String getSystemProperty(String key) {
        Method method = null;
        Class<?> cla = null;

        try {
            cla = Class.forName(SYSTEM_PROPERTIES_CLASS);
            method = cla.getDeclaredMethod(GET_METHOD_NAME, String.class);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            ErrorLogger.logError("getSystemProperties fail. Key is#", key, "FGC_TAG");
        }

        if (method != null) {
            try {
                // get is static, so invoke ignores the receiver argument.
                Object result = method.invoke(cla, key);
                if (result instanceof String) {
                    return (String) result;
                }
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                ErrorLogger.logError("getSystemProperties fail. Key is#", key, "FGC_TAG");
            }
        }

        return "";
    }

    public static String getDeviceType() {
        return getSystemProperty(DEVICE_TYPE_PROPERTY);
    }

    public static String getProductRegion() {
        String region = getSystemProperty(REGION_PROPERTY);

        InfoLogger.logInfo("getProductRegion#", region, "FGC_TAG");

        return region;
    }

    public static boolean isCarDevice() {
        return CAR_DEVICE_TYPE.equals(getDeviceType());
    }

    public static boolean isRegionCn() {
        // Case-insensitive, so "cn" also matches; an empty region gives false.
        return REGION_CN.equalsIgnoreCase(getProductRegion());
    }
}
