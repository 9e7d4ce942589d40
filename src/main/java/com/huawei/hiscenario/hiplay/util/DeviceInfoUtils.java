/*
 * Reads two system properties through reflection on SystemProperties: the build characteristics
 * and the device type. Failures are logged with the key and give an empty string.
 */
package com.huawei.hiscenario.hiplay.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceInfoUtils {
    private static final String TAG = "HiSceneDeviceInfoUtils";

    private static final String SYSTEM_PROPERTIES = "android.os.SystemProperties";

    private static final String CHARACTERISTICS = "ro.build.characteristics";

    private static final String DEVICETYPE = "hw_sc.build.os.devicetype";

    private static final String GET = "get";

    /**
     * Value that callers can compare with the result of getDeviceType.
     */
    public static final String DEVICE_TYPE_CAR = "car";

    /**
     * 获取pad， phone， pad
     *
     * @return 设备characteristics
     */
    public static String getCharacteristics() {
        return getSystemProperties(CHARACTERISTICS);
    }

    /**
     * 获取设备deviceType
     *
     * @return devicetype, 可能系统不会设置
     */
    public static String getDeviceType() {
        return getSystemProperties(DEVICETYPE);
    }

    private static String getSystemProperties(String key) {
        Class<?> systemProperties = null;
        Method method = null;
        try {
            systemProperties = Class.forName(SYSTEM_PROPERTIES);
            // If the class or method lookup fails, method stays null, the invoke step is skipped,
            // and the result is "".
            method = systemProperties.getDeclaredMethod(GET, String.class);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            LogUtil.error(TAG, "getSystemProperties fail. Key is#" + key);
        }
        if (method != null) {
            try {
                // The Class object is passed as the receiver; reflection ignores the receiver when
                // it calls a static method.
                Object value = method.invoke(systemProperties, key);
                if (value instanceof String) {
                    return (String) value;
                }
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                LogUtil.error(TAG, "getSystemProperties fail. Key is#" + key);
            }
        }
        // Reached when reflection fails or the value is not a String.
        return "";
    }
}
