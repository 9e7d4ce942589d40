package com.huawei.wisefunction.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.fgc.service.LogUtil;
import com.huawei.wisefunction.hilink.SafeHiLinkInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * the util of build
 *
 */
public final class BuildUtil {
    /**
     * emui prefix length
     */
    public static final int EMUI_PREFIX_LENGTH = 10;

    /**
     * zero value for fallback
     */
    public static final int ZERO_FALLBACK = 0;

    /**
     * System uuid setting key
     */
    public static final String UUID_SETTING_KEY = "com.huawei.fgc.uuid";

    /**
     * Throws so that no instance can be created, even though the constructor is public.
     */
    public BuildUtil() {
        throw new UnsupportedOperationException("Util");
    }

    /**
     * get system property
     *
     * @param key property key
     * @return empty string or property value
     */
    @SuppressLint("PrivateApi")
    public static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            method.setAccessible(true);
            // SystemProperties.get is static, so the Class passed as receiver is ignored. Every
            // failure, and any non-String result, returns an empty string.
            Object value = method.invoke(clazz, key);
            return value instanceof String ? (String) value : "";
        } catch (ClassNotFoundException e) {
            Logger.error("FGC_TAG", "ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Logger.error("FGC_TAG", "NoSuchMethodException");
        } catch (IllegalAccessException e) {
            Logger.error("FGC_TAG", "IllegalAccessException");
        } catch (InvocationTargetException e) {
            Logger.error("FGC_TAG", "InvocationTargetException");
        }
        return "";
    }

    /**
     * the method for check udid is the same with current device
     *
     * @param deviceId device id
     * @return true: same with current device,false: it is not.
     */
    public static boolean isDeviceMatch(String deviceId) {
        // An empty deviceId matches any device.
        if (TextUtils.isEmpty(deviceId)) {
            Logger.info("FGC_TAG", "deviceId is empty!");
            return true;
        }

        // check if device id matches udid
        String currentDeviceEx = getUdidFromBuildEx();
        if (deviceId.equals(currentDeviceEx)) {
            return true;
        }

        // a device id record is saved to the system, compare ro saved device id with current system device id
        String currentDevice = getOrCreateUuid();
        if (deviceId.equals(currentDevice)) {
            return true;
        }

        if (TextUtils.isEmpty(currentDeviceEx) && TextUtils.isEmpty(currentDevice)) {
            return true;
        }

        Logger.warn("FGC_TAG",
                StringUtils.maskSensitive(deviceId) + " not match this device#"
                        + StringUtils.maskSensitive(currentDevice) + " and not match this deviceEX#"
                        + StringUtils.maskSensitive(currentDeviceEx));
        return false;
    }

    /**
     * read the uuid from the global settings and clear it there
     *
     * @param context android context
     * @return uuid string, empty if none
     */
    public static synchronized String fetchAndClearUuid(Context context) {
        // Read once: the value is cleared from global settings after reading, so it is handed over
        // a single time. If clearing throws SecurityException, the value already read is dropped
        // too and an empty string is returned.
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String uuid = Settings.Global.getString(contentResolver, UUID_SETTING_KEY);
            if (!TextUtils.isEmpty(uuid)) {
                Settings.Global.putString(contentResolver, UUID_SETTING_KEY, "");
            } else {
                uuid = "";
            }
            return uuid;
        } catch (SecurityException e) {
            Logger.error("FGC_TAG", "SecurityException");
            return "";
        }
    }

    /**
     * get api level
     *
     * @return api level if available otherwise 0
     */
    public static int getApiLevel() {
        String key = "ro.build.hw_emui_api_level";
        String level = getSystemProperty(key);
        // A missing property and a non-numeric one both give ZERO_FALLBACK.
        if (level.isEmpty()) {
            return ZERO_FALLBACK;
        }
        try {
            return Integer.parseInt(level);
        } catch (NumberFormatException e) {
            Logger.error("FGC_TAG", "apiLevel is not a number#NumberFormatException");
            return ZERO_FALLBACK;
        }
    }

    /**
     * get model
     *
     * @return model
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * get UDID from BuildEx
     *
     * @return UDID
     */
    public static synchronized String getUdidFromBuildEx() {
        // Without privacy signing no reflection is attempted and the result is empty.
        if (!SafeHiLinkInterface.getInstance().isPrivacySigned()) {
            return "";
        }
        Class<?> buildExClass;
        try {
            buildExClass = Class.forName("com.huawei.android.os.BuildEx");
        } catch (ClassNotFoundException e) {
            Logger.warn("FGC_TAG", "BuildEx#ClassNotFoundException");
            return "";
        }

        Method udidApi;
        try {
            udidApi = buildExClass.getMethod("getUDID");
        } catch (NoSuchMethodException e) {
            Logger.warn("FGC_TAG", "BuildEx#NoSuchMethodException");
            return "";
        }

        Object udidObj;
        try {
            udidObj = udidApi.invoke(null);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Logger.warn("FGC_TAG", "BuildEx#IllegalAccessException or InvocationTargetException");
            return "";
        }
        if (!(udidObj instanceof String)) {
            Logger.warn("FGC_TAG", "BuildEx#illegal udid");
            return "";
        }
        return (String) udidObj;
    }

    /**
     * get or create a new uuid
     *
     * @return a uuid from sp or from the system
     */
    public static synchronized String getOrCreateUuid() {
        // This shares the class lock with fetchAndClearUuid, so concurrent first calls agree on
        // one uuid. The stored value wins, then the global setting, then a new random uuid. The
        // result is never empty, and it is stored whenever it did not come from the store.
        String uuid = SpManager.SpManagerHolder.getInstance().getConfigString(UUID_SETTING_KEY);
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        //fetch and clear old udid
        uuid = fetchAndClearUuid(AndroidUtil.getApplication());
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            Logger.info("FGC_TAG", "random uuid for sp");
        }
        SpManager.SpManagerHolder.getInstance().putConfigValue(UUID_SETTING_KEY, (Object) uuid);
        return uuid;
    }

    /**
     * is harmony
     *
     * @return true means harmony,false not
     */
    public static boolean isHarmonyOs() {
        try {
            String strBd = "com.huawei.system.BuildEx";
            Class buildEx = Class.forName(strBd);
            // getOsBrand is static. Any failure, including a missing class, gives false.
            Object osBrand = buildEx.getDeclaredMethod("getOsBrand").invoke(buildEx);
            String harmonyFlag = "harmony";
            if (osBrand != null && TextUtils.equals(osBrand.toString(), harmonyFlag)) {
                return true;
            }
        } catch (Exception e) {
            Logger.info("FGC_TAG", "isHarmony Exception");
        }
        return false;
    }

    /**
     * get version code of emui
     *
     * @return get version code
     */
    @Keep
    public static int getEMUIVersionCode() {
        String emuiVersion = getSystemProperty("ro.build.version.emui");
        // Same value as EMUI_PREFIX_LENGTH. The first 10 characters are dropped, so the property
        // must be longer than that.
        final int emuiVersionLength = 10;
        if (emuiVersion.length() <= emuiVersionLength) {
            Logger.warn("FGC_TAG", "emuiVersion length illegal");
            return 0;
        }
        emuiVersion = emuiVersion.substring(emuiVersionLength);
        final char decimalPoint = 46;
        // The result is the digits before the first decimalPoint character after the prefix. If
        // there is no such character, 0 is returned.
        int index = emuiVersion.indexOf(decimalPoint);
        if (index < 0) {
            Logger.error("FGC_TAG", "emuiVersion is not a valid string");
            return 0;
        }
        emuiVersion = emuiVersion.substring(0, index);
        try {
            return Integer.parseInt(emuiVersion);
        } catch (NumberFormatException e) {
            Logger.error("FGC_TAG", "emuiVersion is not a number#NumberFormatException");
            return 0;
        }
    }

    /**
     * get eos version String
     * @return eos version, empty when the system has none
     */
    public static String getEosVersion() {
        return getSystemProperty("ro.build.version.eos");
    }

    /**
     * get emui version String
     * @return emui version
     */
    public static String getEmuiVersionString() {
        return getSystemProperty("ro.build.version.emui");
    }

    /**
     * getUserUDID
     *
     * @return getUserUDID
     */
    @Keep
    public static String getUDID() {
        // Prefers the BuildEx UDID and falls back to the persisted uuid, so the result is never
        // empty.
        String udid = getUdidFromBuildEx();
        if (!TextUtils.isEmpty(udid)) {
            return udid;
        }
        return getOrCreateUuid();
    }

    /**
     * check harmony os version is support service proxy by PG
     *
     * @return check result
     */
    public static boolean isHarmonyVersionSupported() {
        boolean result = false;
        if (!isHarmonyOs()) {
            return result;
        }
        try {
            String versionIdStr = getDisplayIdVersion();
            Logger.info("FGC_TAG", "hos version#" + versionIdStr);
            versionIdStr = versionIdStr.substring(0, versionIdStr.indexOf("("));
            String largeVersion = versionIdStr.substring(0, versionIdStr.lastIndexOf("."));
            largeVersion = largeVersion.replaceAll("[^0-9]", "");
            String smallVersion = versionIdStr.substring(versionIdStr.lastIndexOf("."));
            smallVersion = smallVersion.replaceAll("[^0-9]", "");

            int large = Integer.parseInt(largeVersion);
            int small = Integer.parseInt(smallVersion);
            if (large == 300 && small >= 0 && small < 170) {
                result = true;
            }
        } catch (Exception e) {
            Logger.error("FGC_TAG", "parse os version failed");
        }

        LogUtil.logMessage("isServiceProxyByPG#", result, "FGC_TAG");
        return result;
    }

    /**
     * get the second space-separated part of the display id
     * @return String, empty if the display id has not exactly two parts
     */
    public static String getDisplayIdVersion() {
        String displayIdVersion = getSystemProperty("ro.huawei.build.display.id");
        if (displayIdVersion.isEmpty()) {
            return "";
        }
        // Exactly one space must separate the two parts. split drops trailing empty strings, so a
        // trailing space still passes, while a double space gives three parts and an empty result.
        String[] cellsStr = displayIdVersion.split(" ");
        if (cellsStr.length != 2) {
            return "";
        }
        return cellsStr[1];
    }
}
