/*
 * Stateless static helpers. They format byte arrays as hex and build a SHA-256 hex digest on top
 * of that. They check SSID strings for a local NAN prefix and for the SoftAP naming scheme with
 * its version character. They read the location setting through LocationManager and send a NAN
 * disconnect request to DeviceAddApi. The constants fix the SSID layout and the version strings
 * the checks return.
 */
package com.huawei.hilink.framework.iotplatform.utils;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.api.DeviceAddApi;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceDisconnectEntity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Pattern;

import unnamed.NanDisconnectLogCallback;

public class CommonUtils {
    public static final String TAG = CommonUtils.class.getSimpleName();

    public static final String SSID_SEPARATOR = "-";

    public static final String LOCAL_NAN_PREFIX = "local-card-nan-";

    public static final String SHA256_ALGORITHM = "SHA-256";

    /**
     * Masks a byte to 0..255 so a negative byte prints as two hex digits instead of a
     * sign-extended int.
     */
    public static final int BYTE_MASK = 0xFF;

    // 默认连接类型
    public static final int CONNECT_TYPE_DEFAULT = 0;

    public static final int CONNECT_TYPE_ONE = 1;

    public static final int DEFAULT_FLAG_VALUE = 0;

    /**
     * The trailing space is part of the prefix, so startsWith requires it in the SSID.
     */
    public static final String SOFTAP_SSID_PREFIX = "Hi- ";

    // SoftAp设备SSID版本 -1无效
    public static final String DEVICE_SSID_VERSION_INVALID = "-1";
    // SoftAp设备SSID版本 0有效
    public static final String DEVICE_SSID_VERSION_ZERO = "0";

    // SoftAp设备SSID版本 1有效
    public static final String DEVICE_SSID_VERSION_ONE = "1";

    // SoftAp设备SSID版本 2有效
    public static final String DEVICE_SSID_VERSION_TWO = "2";

    /**
     * The SoftAP SSID must split on the separator into exactly four parts, and the part at index 3
     * must start with at least six letters or digits.
     */
    public static final int SOFTAP_SSID_BUFFER_PRODUCT_ID_MIN_LEN = 6;

    public static final String SOFTAP_SSID_PRODUCT_ID_PATTERN = "[0-9A-Za-z]+";

    public static final int SOFTAP_SSID_BUFFER_COUNT = 4;

    public static final int SOFTAP_SSID_BUFFER_PRODUCT_ID_INDEX = 3;

    public static final int SDK_VERSION = Build.VERSION_CODES.P;

    // 是否是local nan device
    public static boolean isLocalNanDevice(String ssid) {
        // Null and empty both give false; the prefix match is case-sensitive.
        if(TextUtils.isEmpty(ssid)){
            return false;
        }
        return ssid.startsWith(LOCAL_NAN_PREFIX);
    }

    // 二进制数组转冒号分隔的十六进制字符串
    public static String bytesToColonHex(byte[] bytes) {
        StringBuffer hexStringBuffer = new StringBuffer();
        if (bytes == null) {
            return hexStringBuffer.toString();
        }
        for (int i = 0; i < bytes.length; i++) {
            // Example: byte 10 gives "a", padded to "0a", and byte -5 masks to 251, giving "fb",
            // so {10, -5} yields "0a:fb"; an empty array yields an empty string.
            String hex = Integer.toHexString(bytes[i] & BYTE_MASK);
            if (hex.length() == 1) {
                hexStringBuffer.append(0);
            }
            hexStringBuffer.append(hex);
            // Colons go between bytes only, never after the last one.
            if (i < bytes.length - 1) {
                hexStringBuffer.append(":");
            }
        }
        return hexStringBuffer.toString();
    }

    // 二进制数组转十六进制字符串
    public static String bytesToHex(final byte[] bytes) {
        // Same padding as bytesToColonHex but with no separators: {10, -5} gives "0afb"; null
        // gives an empty string, not null.
        StringBuffer sb = new StringBuffer();
        if (bytes == null) {
            return sb.toString();
        }
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & BYTE_MASK);
            if (hex.length() == 1) {
                sb.append(0);
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static String bytesToUpperCaseHex(byte[] bytes){
        // Locale.ROOT keeps a-f mapping to A-F whatever the device locale is.
        return bytesToHex(bytes).toUpperCase(Locale.ROOT);
    }

    public static void writeDisconnectNanChannelLog(int connectType, String sessionId, String deviceIssueJson){
        // Delegates to logDisconnectNanChannel, which writes only connectType to the log.
        logDisconnectNanChannel(connectType, sessionId, deviceIssueJson);
    }

    public static void logDisconnectNanChannel(int connectType, String sessionId, String deviceIssueJson){
        Log.info(true,TAG ,"disconnectNanChannel ", connectType);
    }

    public static void disconnectNanChannel(String sessionId, String deviceIssueJson) {
        int connectType = CONNECT_TYPE_DEFAULT;
        // Without a session id no request is sent.
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        // The request carries the session id and connect type 0, is serialized with fastjson and
        // is passed with deviceIssueJson to DeviceAddApi; the outcome goes to a new
        // NanDisconnectLogCallback.
        DeviceDisconnectEntity deviceDisconnectEntity = new DeviceDisconnectEntity();
        deviceDisconnectEntity.setSessionId(sessionId);
        deviceDisconnectEntity.setConnectType(connectType);
        DeviceAddApi.disconnectNan(JSON.toJSONString(deviceDisconnectEntity),deviceIssueJson,new NanDisconnectLogCallback());
    }

    public static String getDeviceBrand(){
        return Build.BRAND;
    }

    public static String getSystemModel(){
        return Build.MODEL;
    }

    public static LocationManager getLocationManager(Context context) {
        LocationManager locationManager;
        if (context == null) {
            return null;
        }
        // The instanceof check turns a null or non-LocationManager service into a null return
        // instead of a ClassCastException.
        if (context.getSystemService(Context.LOCATION_SERVICE) instanceof LocationManager) {
            locationManager =
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        } else {
            locationManager = null;
        }
        return locationManager;
    }


    // 检测系统定位是否打开
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = null;
        if (context == null) {
            Log.warn(true, TAG,"isLocationEnabled context is null");
            return false;
        }
        boolean locationSwitchOn = false;
        locationManager = getLocationManager(context);
        if (locationManager != null) {
            // Stays false when no manager is available; LocationManager.isLocationEnabled is
            // available from API level 28.
            locationSwitchOn = locationManager.isLocationEnabled();
        }
        return locationSwitchOn;
    }

    public static String getSoftapSsidVersion(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return DEVICE_SSID_VERSION_INVALID;
        }
        // 先判断前缀
        if (!ssid.startsWith(SOFTAP_SSID_PREFIX)) {
            return DEVICE_SSID_VERSION_INVALID;
        }
        // The hyphen inside the prefix counts as a separator, so a valid SSID has exactly three
        // hyphens and its second part starts with a space; split drops trailing empty parts, so an
        // SSID ending in a hyphen has too few parts.
        String[] ssidBuffer = ssid.split(SSID_SEPARATOR);
        // 汇总ssidBuffer长度是否是4个元素
        if (ssidBuffer.length != SOFTAP_SSID_BUFFER_COUNT) {
            return DEVICE_SSID_VERSION_INVALID;
        }
        if (ssidBuffer[SOFTAP_SSID_BUFFER_PRODUCT_ID_INDEX]
                .length() < SOFTAP_SSID_BUFFER_PRODUCT_ID_MIN_LEN) {
            return DEVICE_SSID_VERSION_INVALID;
        }
        // productId 6位字母数字组合
        if (!Pattern.matches(SOFTAP_SSID_PRODUCT_ID_PATTERN, ssidBuffer[SOFTAP_SSID_BUFFER_PRODUCT_ID_INDEX]
                .substring(0, SOFTAP_SSID_BUFFER_PRODUCT_ID_MIN_LEN))) {
            return DEVICE_SSID_VERSION_INVALID;
        } else {
            // DEVICE_SSID_VERSION_ZERO has length 1, so this is substring(0, 1), the first
            // character of the product-id part. Example: "Hi- A-B-1XYZ12" splits into "Hi", " A",
            // "B" and "1XYZ12", so the result is "1".
            return ssidBuffer[SOFTAP_SSID_BUFFER_PRODUCT_ID_INDEX]
                    .substring(DEVICE_SSID_VERSION_ZERO.length() - 1, DEVICE_SSID_VERSION_ZERO.length());
        }
    }

    public static boolean isValidSoftApSsidVersion(String ssid) {
        String version = getSoftapSsidVersion(ssid);
        // Only "0", "1" and "2" count as valid; any other first character, and the invalid "-1",
        // give false.
        return DEVICE_SSID_VERSION_ZERO.equals(version) || DEVICE_SSID_VERSION_ONE.equals(version)
                || DEVICE_SSID_VERSION_TWO.equals(version);
    }


    public static boolean isLocationSwitchOn(Context context, LocationManager locationManager) {
        Log.info(true, TAG, " model = ", getSystemModel(), ", brand = ", getDeviceBrand());
        boolean locationSwitchOn = false;
        // GPS或网络定位任一打开即视为定位开关打开
        if (context == null && locationManager == null ) {
            Log.warn(true, TAG, "context or locationManager is null");
        } else {
            if (locationManager == null) {
                locationManager = getLocationManager(context);
            }
            if (locationManager != null) {
                // "gps" and "network" are the values of LocationManager.GPS_PROVIDER and
                // NETWORK_PROVIDER.
                boolean locationGpsEnable = locationManager.isProviderEnabled("gps");
                boolean locationNetEnable = locationManager.isProviderEnabled("network");
                Log.info(true, TAG,"isLocationSwitchOn(): GpsEnable ", locationGpsEnable,
                        " NetworkEnable ", locationNetEnable);
                if (locationGpsEnable || locationNetEnable) {
                    locationSwitchOn = true;
                }
            }
        }
        return locationSwitchOn;
    }


    /**
     * 计算SHA256字符串，编码为UTF-8
     *
     * @param input 原字符串
     * @return sha256字符串
     */
    public static String sha(String input) {
        // Null input and a missing SHA-256 provider both give an empty string, so the result alone
        // cannot tell those cases apart. Otherwise the result is 64 lowercase hex characters, as
        // bytesToHex renders the 32-byte digest.
        if (input == null) {
            return "";
        }
        try {
            String result = "";
            byte[] inputBytes = input.getBytes(StandardCharsets.UTF_8);
            MessageDigest messageDigest = MessageDigest.getInstance(SHA256_ALGORITHM);
            messageDigest.update(inputBytes);
            result = bytesToHex(messageDigest.digest());
            return result;
        } catch (NoSuchAlgorithmException e) {
            Log.error(true, TAG, "encrypt result error");
        }
        return "";
    }
}
