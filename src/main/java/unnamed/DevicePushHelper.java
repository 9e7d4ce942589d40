/*
 * Classifies the device from system properties and a reflective feature query, caching each answer
 * in static fields. It also builds the login request from the Android id hash, that device type,
 * the stored cloud id and the current push token. Push-token refresh is decided by comparing the
 * environment's current token with the last recorded token and its time. savePushToken records a
 * new token and time, and clearPushToken resets both. In-memory fields act as caches in front of
 * shared preferences and are refilled from them when empty or zero.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.AesCbcCryptUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RefSystemProperties;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.devicemanager.entity.LoginRequestEntity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Holds device-type detection and the last push token and cloud device id. Each value is kept in a
 * static field and mirrored in shared preferences. Saved values are encrypted with AesCbcCryptUtils,
 * and clearing writes an empty string.
 */
public class DevicePushHelper {
    public static final String logTag = "qfb";

    /**
     * The time key holds a plain long in milliseconds; the other two keys hold AesCbcCryptUtils
     * output or an empty string after clearing.
     */
    public static final String lastSetPushTokenTimeKey = "lastSetPushTokenTimeCommon";

    public static final String lastSetPushTokenKey = "lastSetPushTokenCommon";

    public static final String pushDeviceIdKey = "pushDeviceId";

    /**
     * 设备类型, 表盘
     */
    public static final String DEVICE_TYPE_WATCH = "1";

    /**
     * 设备类型, 车机
     */
    public static final String DEVICE_TYPE_CAR = "2";

    /**
     * 设备类型，家居面板
     */
    public static final String DEVICE_TYPE_HOME_PANEL = "3";

    /**
     * 设备类型，视觉屏
     */
    public static final String DEVICE_TYPE_HOME_VISION = "4";

    /**
     * 设备类型，平板
     */
    public static final String DEVICE_TYPE_TABLET = "011";
    /**
     * Returned for a HUAWEI manufacturer whose characteristics equal "default" ignoring case; it
     * is checked before every other type.
     */
    public static final String DEVICE_TYPE_DEFAULT = "00E";

    /**
     * 设备类型, 其它
     */
    public static final String DEVICE_TYPE_OTHER = "0";

    /**
     * Empty means not loaded or cleared; shouldSetPushToken refills it from preferences, but
     * getPushToken does not.
     */
    public static String lastSetPushToken = "";

    /**
     * Zero means not loaded or cleared; shouldSetPushToken then reloads it.
     */
    public static long lastSetPushTokenTime = 0;

    public static String cloudDeviceId = "";

    /**
     * 86,400,000 ms, which fits in an int before widening to long.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Null means not yet read; an empty property is cached as "", so later checks return false
     * without rereading it.
     */
    public static String manufacturerCache = null;
    public static String characteristicsCache = null;
    public static Boolean homePanelCache = null;
    public static final String characteristicsPropKey = "ro.build.characteristics";
    public static final String manufacturerPropKey = "ro.product.manufacturer";
    public static final String HUAWEI_MANUFACTURER = "HUAWEI";
    public static final String CHARACTERISTICS_WATCH = "watch";
    public static final String CHARACTERISTICS_CAR = "car";
    public static final String CHARACTERISTICS_TV = "tv";
    public static final String CHARACTERISTICS_TABLET = "tablet";
    public static final String CHARACTERISTICS_DEFAULT = "default";

    /**
     * Order decides ties: a HUAWEI device reporting "tablet" that has the home-panel feature fails
     * isTablet, isWatch and isCar, then returns "3"; a non-HUAWEI device returns "0" even if it
     * reports "watch".
     */
    public static String getDeviceType() {
        if (isHuaweiDevice()) {
            if (isDefaultDevice()) {
                return DEVICE_TYPE_DEFAULT;
            } else if (isTablet()) {
                return DEVICE_TYPE_TABLET;
            } else if (isWatch()) {
                return DEVICE_TYPE_WATCH;
            } else if (isCar()) {
                return DEVICE_TYPE_CAR;
            } else if (isHomePanel()) {
                return DEVICE_TYPE_HOME_PANEL;
            } else if (isHomeVision()) {
                return DEVICE_TYPE_HOME_VISION;
            } else {
                return DEVICE_TYPE_OTHER;
            }
        } else {
            return DEVICE_TYPE_OTHER;
        }
    }

    /**
     * 云端设备id
     *
     * @param cloudDeviceId 云端设备Id
     */
    public static void savePushDeviceId(String cloudDeviceId) {
        // Logs before the empty check; empty or null input stores nothing, so this cannot clear
        // the id.
        Log.info(true, logTag, "savePushDeviceId, cloudDeviceId=", CommonLibUtil.fuzzyData(cloudDeviceId));
        if (TextUtils.isEmpty(cloudDeviceId)) {
            return;
        }
        DevicePushHelper.cloudDeviceId = cloudDeviceId;
        SharedPreferencesUtil.setString(pushDeviceIdKey, AesCbcCryptUtils.encrypt(cloudDeviceId));
    }

    /**
     * 创建login对象
     *
     * @return LoginRequestEntity
     */
    public static LoginRequestEntity createLoginEntity() {
        LoginRequestEntity.DeviceInfo deviceInfo = new LoginRequestEntity.DeviceInfo();
        String udid = PhoneIdUtil.getAndroidIdHash();
        deviceInfo.setHwDeviceId(udid);
        Log.info(true, logTag, "createLoginEntity, udid = ", CommonLibUtil.fuzzyData(udid));

        String type = getDeviceType();
        deviceInfo.setDeviceType(type);
        Log.info(true, logTag, "type ", type);

        // 设备的别名
        deviceInfo.setDeviceAliasName("device_name");
        // 终端类型
        deviceInfo.setTerminalType("device");

        // Falls back to the saved copy when the field is empty; the id is set only when non-empty.
        String cloudDeviceId = getPushDeviceId();
        Log.info(true, logTag, "createLoginEntity, cloudDeviceId = ", CommonLibUtil.fuzzyData(cloudDeviceId));
        if (!TextUtils.isEmpty(cloudDeviceId)) {
            deviceInfo.setCloudDeviceId(cloudDeviceId);
        }

        LoginRequestEntity loginRequestEntity = new LoginRequestEntity();
        loginRequestEntity.setPhoneos("harmony");
        loginRequestEntity.setLanguage("ZH");
        loginRequestEntity.setDeviceInfo(deviceInfo);

        Context context = BaseDeviceEnvironment.getAppContext();
        // appId stays unset when no application context exists.
        if (context != null) {
            loginRequestEntity.setAppId(context.getPackageName());
        }
        // Without needPushToken the request goes out with no pushtmid.
        if (!BaseDeviceEnvironment.needPushToken) {
            return loginRequestEntity;
        }
        String pushToken = BaseDeviceEnvironment.pushToken;
        Log.info(true, logTag, "createLoginEntity, pushToken = ", CommonLibUtil.fuzzyData(pushToken));
        if (!TextUtils.isEmpty(pushToken)) {
            Log.info(true, logTag, "set pushToken");
            loginRequestEntity.setPushtmid(pushToken);
        } else {
            Log.info(true, logTag, "pushToken is empty!");
        }
        return loginRequestEntity;
    }

    /**
     * 访问云端唯一设备Id
     *
     * @return 云端设备Id
     */
    public static String getPushDeviceId() {
        Log.info(true, logTag, "getPushDeviceId, cloudDeviceId=", CommonLibUtil.fuzzyData(cloudDeviceId));
        // 云端唯一设备Id
        if (!TextUtils.isEmpty(cloudDeviceId)) {
            return cloudDeviceId;
        }

        // 云端唯一设备Id
        return AesCbcCryptUtils.decrypt(SharedPreferencesUtil.getString(pushDeviceIdKey));
    }

    /**
     * 清空云端唯一设备Id
     */
    public static void clearPushDeviceId() {
        // Clears both copies; savePushDeviceId cannot do this because it ignores empty input.
        cloudDeviceId = "";
        SharedPreferencesUtil.setString(pushDeviceIdKey, "");
    }

    /**
     * 判断是否需要获取pushToken
     *
     * @return 是否需要获取pushToken
     */
    public static boolean isPushTokenNeeded() {
        // A home-vision device without a cloud id never needs the token, whether or not it is
        // registered.
        if (isHomeVision() && TextUtils.isEmpty(getPushDeviceId())) {
            return false;
        }

        if (BaseDeviceEnvironment.isRegistered()) {
            return shouldSetPushToken();
        }
        return false;
    }

    public static void savePushToken() {
        if (!BaseDeviceEnvironment.isRegistered()) {
            return;
        }
        String pushToken = BaseDeviceEnvironment.pushToken;
        if (TextUtils.isEmpty(pushToken)) {
            return;
        }
        // The new time restarts the one-day window checked by shouldSetPushToken.
        lastSetPushTokenTime = System.currentTimeMillis();
        lastSetPushToken = pushToken;
        // Only the token is encrypted; the time is stored as a plain long.
        SharedPreferencesUtil.setLong(lastSetPushTokenTimeKey, lastSetPushTokenTime);
        SharedPreferencesUtil.setString(lastSetPushTokenKey, AesCbcCryptUtils.encrypt(pushToken));
    }

    public static void clearPushToken() {
        // With time 0 saved, the next shouldSetPushToken reloads 0, sees more than a day since the
        // epoch and returns true.
        lastSetPushTokenTime = 0;
        lastSetPushToken = "";
        SharedPreferencesUtil.setLong(lastSetPushTokenTimeKey, 0L);
        SharedPreferencesUtil.setString(lastSetPushTokenKey, "");
    }

    /**
     * 访问本地缓存pushToken
     *
     * @return pushToken
     */
    public static String getPushToken() {
        // 本地缓存pushToken
        if (!TextUtils.isEmpty(lastSetPushToken)) {
            return lastSetPushToken;
        }

        // 本地缓存pushToken
        return AesCbcCryptUtils.decrypt(SharedPreferencesUtil.getString(lastSetPushTokenKey, ""));
    }

    public static boolean isWatch() {
        if (characteristicsCache == null) {
            // One read serves isWatch, isCar, isTablet and isDefaultDevice.
            characteristicsCache = RefSystemProperties.get(characteristicsPropKey, "");
            if (TextUtils.isEmpty(characteristicsCache)) {
                return false;
            }
        }
        return characteristicsCache.equalsIgnoreCase("watch");
    }

    public static boolean isCar() {
        if (characteristicsCache == null) {
            characteristicsCache = RefSystemProperties.get(characteristicsPropKey, "");
            if (TextUtils.isEmpty(characteristicsCache)) {
                return false;
            }
        }
        return characteristicsCache.equalsIgnoreCase("car");
    }

    public static boolean isHomeVision() {
        // Unlike the other checks, this rereads and logs the property on every call and also
        // requires a HUAWEI manufacturer.
        String characteristics = RefSystemProperties.get(characteristicsPropKey, "");
        Log.info(true, logTag, "isHomeVision property", characteristics);
        if (TextUtils.isEmpty(characteristics)) {
            return false;
        }
        return characteristics.equalsIgnoreCase("tv") && isHuaweiDevice();
    }

    public static boolean isTablet() {
        if (characteristicsCache == null) {
            characteristicsCache = RefSystemProperties.get(characteristicsPropKey, "");
            if (TextUtils.isEmpty(characteristicsCache)) {
                return false;
            }
        }
        // isHomePanel runs only after "tablet" and HUAWEI both match, so a home panel reporting
        // "tablet" is not a tablet.
        return characteristicsCache.equalsIgnoreCase("tablet") && isHuaweiDevice() && (!isHomePanel());
    }

    public static boolean isDefaultDevice() {
        if (characteristicsCache == null) {
            characteristicsCache = RefSystemProperties.get(characteristicsPropKey, "");
            if (TextUtils.isEmpty(characteristicsCache)) {
                return false;
            }
        }
        return characteristicsCache.equalsIgnoreCase("default") && isHuaweiDevice();
    }

    public static boolean isHuaweiDevice() {
        if (manufacturerCache == null) {
            manufacturerCache = RefSystemProperties.get(manufacturerPropKey, "");
            if (TextUtils.isEmpty(manufacturerCache)) {
                return false;
            }
        }
        return manufacturerCache.equalsIgnoreCase(HUAWEI_MANUFACTURER);
    }

    public static final String PACKAGE_MANAGER_CLASS = "com.huawei.android.app.PackageManagerEx";
    public static final String HAS_HW_SYSTEM_FEATURE_METHOD = "hasHwSystemFeature";
    public static final String HOME_PANEL_FEATURE = "com.huawei.software.features.homepanel";

    public static boolean isHomePanel() {
        if (homePanelCache != null) {
            return homePanelCache;
        }
        try {
            // Loads the class by name, builds it with its no-argument constructor and calls
            // hasHwSystemFeature(String) with the home-panel feature.
            Class<?> cls = Class.forName(PACKAGE_MANAGER_CLASS);
            Object homePanelInstance = cls.newInstance();
            Method method = cls.getMethod(HAS_HW_SYSTEM_FEATURE_METHOD, String.class);
            Object result = method.invoke(homePanelInstance, HOME_PANEL_FEATURE);
            // A null or non-Boolean result counts as false and is cached like a real answer.
            homePanelCache = result instanceof Boolean ? (Boolean) result : Boolean.FALSE;
            return homePanelCache;
        } catch (IllegalAccessException e) {
            Log.error(true, logTag, "isHomePanel IllegalAccessException");
        } catch (IllegalArgumentException e) {
            Log.error(true, logTag, "isHomePanel IllegalArgumentException");
        } catch (ClassNotFoundException e) {
            Log.error(true, logTag, "isHomePanel ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.error(true, logTag, "isHomePanel NoSuchMethodException");
        } catch (InvocationTargetException e) {
            Log.error(true, logTag, "isHomePanel InvocationTargetException");
        } catch (InstantiationException e) {
            Log.error(true, logTag, "isHomePanel InstantiationException");
        } catch (ClassCastException e) {
            Log.error(true, logTag, "isHomePanel ClassCastException");
        }
        // Each caught failure caches false, so reflection is not retried; exceptions not listed
        // propagate and leave the cache null.
        homePanelCache = Boolean.FALSE;
        return false;
    }

    public static boolean shouldSetPushToken() {
        // Loads lazily: time only when 0, token only when empty.
        if (lastSetPushTokenTime == 0) {
            lastSetPushTokenTime = SharedPreferencesUtil.getLong(lastSetPushTokenTimeKey);
        }

        if (TextUtils.isEmpty(lastSetPushToken)) {
            lastSetPushToken = AesCbcCryptUtils.decrypt(SharedPreferencesUtil.getString(lastSetPushTokenKey, ""));
        }

        // With the same token, a save 25 hours ago gives 90,000,000 > 86,400,000 and returns true,
        // while a save one hour ago returns false; a changed token returns true at any age.
        if (System.currentTimeMillis() - lastSetPushTokenTime > ONE_DAY_MILLIS
                || !TextUtils.equals(lastSetPushToken, BaseDeviceEnvironment.pushToken)) {
            Log.info(true, logTag, "set pushToken condition is satisfied!");
            return true;
        }

        Log.info(true, logTag, "set pushToken condition is not satisfied! lastTime = ", lastSetPushTokenTime,
                ", lastSetPushToken = ", CommonLibUtil.fuzzyData(lastSetPushToken));
        return false;
    }
}
