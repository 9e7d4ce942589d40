/*
 * Exposes device facts taken from Build fields and from system properties read reflectively
 * through android.os.SystemProperties.get(String). Each reflective reader catches lookup and
 * invocation failures, logs them, and returns a default ("" or 0) instead of throwing.
 * getOSVersion uses the integer level from getOsApiLevel to choose which version property to read.
 * getXOS names the platform from the brand string returned by a reflective static getOsBrand call.
 * Nothing is cached, so every call repeats the reflection and the property read.
 */
package com.huawei.hiscenario.common.util;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.hiscenario.common.newlog.FastLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Get device information utils <br>
 *
 */
public class DeviceInfoUtils {

    /**
     * Property key read by getDeviceType; its value is returned as is, or "" when it cannot be
     * read.
     */
    private static final String DEVICETYPE = "hw_sc.build.os.devicetype";

    /**
     * Property whose value getOSSpecificVersion splits on a single space.
     */
    private static final String DISPLAY_ID = "ro.huawei.build.display.id";

    /**
     * Property parsed as an integer by getOsApiLevel and compared against EMUI_11_0_1.
     */
    private static final String OS_API_LEVEL = "ro.build.hw_emui_api_level";

    /**
     * Version property read by getOSVersion when the api level is below EMUI_11_0_1.
     */
    private static final String EMUI = "ro.build.version.emui";

    /**
     * Version property read by getOSVersion when the api level is at or above EMUI_11_0_1.
     */
    private static final String HOS = "hw_sc.build.platform.version";

    private static final String HARMONY_UI = "harmony";

    private static final String HARMONY_UI_CLASS_NAME = "com.huawei.system.BuildEx";

    private static final String HARMONY_UI_METHOD_NAME = "getOsBrand";

    private static final String SYSTEM_PROPERTIES = "android.os.SystemProperties";

    private static final String DEVICE_HARDWARE = "android.os.Build.HARDWARE";

    private static final String GET = "get";

    /**
     * Matched case-sensitively in isHonor.
     */
    private static final String HONOR_STRING = "HONOR";

    /**
     * getOSVersion compares with >= and isApiLevelHarmony with >, so a level of exactly 26 selects
     * the HOS key but makes isApiLevelHarmony return false.
     */
    private static final int EMUI_11_0_1 = 26;

    /**
     * Matched case-insensitively in isManufacturedByHonor.
     */
    private static final String HONOR = "HONOR";

    /**
     * Get device brand. <br>
     *
     * @return device brand <br>
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Get device manufacturer.
     *
     * @return device manufacturer
     */
    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Get device type. <br>
     *
     * @return device type <br>
     */
    public static String getDeviceType() {
        String deviceType = getStringPropValue(DEVICETYPE);
        FastLogger.info("DeviceInfoUtils getDeviceType deviceType is {}", deviceType);
        return deviceType;
    }

    /**
     * Get emui version. <br>
     *
     * @return emui version <br>
     */
    private static String getEMUIVersion() {
        String systemVersion = "";
        try {
            Class<?> clz = Class.forName(SYSTEM_PROPERTIES);
            Method get = clz.getDeclaredMethod(GET, String.class);
            // SystemProperties.get is static, so invoke ignores the Class object passed as
            // receiver; FindBugs.cast is an unchecked cast to String.
            systemVersion = FindBugs.cast(get.invoke(clz, EMUI));
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException exception) {
            // On any caught failure, systemVersion stays "" and that is returned.
            FastLogger.error("Cannot obtain EMUI Version.");
        }
        return systemVersion;
    }

    /**
     * Get hos version. <br>
     *
     * @return hos version <br>
     */
    private static String getHOSVersion() {
        String hosVersion = "";
        try {
            Class<?> clz = Class.forName(SYSTEM_PROPERTIES);
            Method get = clz.getDeclaredMethod(GET, String.class);
            hosVersion = FindBugs.cast(get.invoke(clz, HOS));
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException exception) {
            FastLogger.error("Can not obtain HOS Version.");
        }
        return hosVersion;
    }

    /**
     * Get device hardware. <br>
     *
     * @return device hardware <br>
     */
    public static String getHardware() {
        return Build.HARDWARE;
    }

    /**
     * Get device model. <br>
     *
     * @return device model <br>
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Get os specific version.
     *
     * @return os specific version
     */
    public static String getOSSpecificVersion() {
        String version = "";
        try {
            Class<?> loadClass = Class.forName(SYSTEM_PROPERTIES);
            Method method = loadClass.getDeclaredMethod(GET, String.class);
            Object invokedObj = method.invoke(loadClass, DISPLAY_ID);
            if (invokedObj instanceof String) {
                String infoStr = (String) invokedObj;
                if (infoStr.isEmpty()) {
                    return version;
                }
                // A result comes only from a value with exactly two space-separated parts: "ABC
                // 1.2.3" gives "1.2.3", while "ABC" or "A B C" give "".
                String[] infos = infoStr.split(" ");
                return 2 == infos.length ? infos[1] : version;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException exception) {
            FastLogger.error("Can not obtain os Version.");
        }
        return version;
    }

    /**
     * Get os version. <br>
     *
     * @return os version <br>
     */
    public static String getOSVersion() {
        // For example, level 26 reads the HOS property and level 25 reads the EMUI property; a
        // failed level read yields 0 and also falls to EMUI.
        return (getOsApiLevel() >= EMUI_11_0_1) ? getHOSVersion() : getEMUIVersion();
    }

    /**
     * Get os api level. <br>
     *
     * @return os api level <br>
     */
    public static int getOsApiLevel() {
        int osApiLevel = 0;
        try {
            Class<?> loadClass = Class.forName(SYSTEM_PROPERTIES);
            Method method = loadClass.getDeclaredMethod(GET, String.class);
            Object invokedObj = method.invoke(loadClass, OS_API_LEVEL);
            // An empty or non-numeric value throws NumberFormatException, which is caught and
            // leaves the level at 0.
            osApiLevel = Integer.parseInt((String)invokedObj);
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException | NumberFormatException exception) {
            FastLogger.error("Can not obtain api level.");
        }
        return osApiLevel;
    }

    /**
     * Get system properties. <br>
     *
     * @param key .
     * @return system properties value. <br>
     */
    private static String getStringPropValue(String key) {
        // Lookup and invocation sit in separate try blocks, so a failed lookup leaves get null and
        // skips invocation; a non-String result also leaves "".
        String strValue = "";
        Class<?> clz = null;
        Method get = null;
        try {
            clz = Class.forName(SYSTEM_PROPERTIES);
            get = clz.getDeclaredMethod(GET, String.class);
        } catch (ClassNotFoundException | NoSuchMethodException exception) {
            FastLogger.error("getSystemProperties {} fail.", key);
        }

        if (get != null) {
            try {
                Object invokedObj = get.invoke(clz, key);
                if (invokedObj instanceof String) {
                    strValue = (String)invokedObj;
                }
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException exception) {
                FastLogger.error("getSystemProperties {} fail.", key);
            }
        }
        return strValue;
    }

    /**
     * Get device platform. <br>
     *
     * @return device platform <br>
     */
    public static String getXOS() {
        String deviceXOS = "android";
        // Result is "android" unless isVersionHarmony returns true, in which case it is the
        // HARMONY_UI value.
        if (isVersionHarmony()) {
            deviceXOS = HARMONY_UI;
        }
        return deviceXOS;
    }

    public static boolean isApiLevelHarmony() {
        return (getOsApiLevel() > EMUI_11_0_1);
    }

    public static boolean isHonor() {
        // Requires an exact case-sensitive match on either the brand or the manufacturer.
        return TextUtils.equals(getDeviceBrand(), HONOR_STRING) || TextUtils.equals(Build.MANUFACTURER, HONOR_STRING);
    }

    /**
     * Device is honor device
     *
     * @return true if the device is manufactured by honor
     */
    public static boolean isManufacturedByHonor() {
        // Checks only the manufacturer and ignores case, so a manufacturer of "Honor" matches here
        // but not in isHonor.
        return HONOR.equalsIgnoreCase(getDeviceManufacturer());
    }

    /**
     * PadEx device.
     *
     * @return true if device is pad
     */
    public static boolean isPadEx() {
        String prop = getStringPropValue("ro.build.characteristics");
        FastLogger.info("DeviceInfoUtils isPadEx tabletProp is {}", prop);
        // Only the exact value "tablet" counts; for example "tablet,nosdcard" returns false.
        return "tablet".equals(prop);
    }

    /**
     * The device is Harmony UI.
     *
     * @return boolean: true：is harmony ui <br>
     */
    public static boolean isVersionHarmony() {
        // Default log message; it is kept when IllegalAccessException is caught, because that
        // branch changes nothing.
        String exceptionName = "isVersionHarmony IllegalAccessException";
        try {
            Class<?> clz = Class.forName(HARMONY_UI_CLASS_NAME);
            // getMethod finds only public methods, and invoke is given a null receiver, which
            // works when getOsBrand is static.
            Method getOsBrand = clz.getMethod(HARMONY_UI_METHOD_NAME);
            Object osBrandObj = getOsBrand.invoke(null);
            // A non-String or null brand returns false without logging.
            if (osBrandObj instanceof String) {
                return TextUtils.equals(HARMONY_UI, (String)osBrandObj);
            }
            return false;
        } catch (ClassNotFoundException exception) {
            exceptionName = "isVersionHarmony NotFoundException";
        } catch (NoSuchMethodException exception) {
            exceptionName = "isVersionHarmony NoSuchMethodException";
        } catch (InvocationTargetException exception) {
            exceptionName = "isVersionHarmony InvocationTargetException";
        } catch (IllegalAccessException exception) {
            // no-op
        }
        // Reached only after a caught exception; it logs which kind occurred before reporting
        // false.
        FastLogger.error(exceptionName);
        return false;
    }

}
