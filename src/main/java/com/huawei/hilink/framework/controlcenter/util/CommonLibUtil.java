/*
 * Stateless static helpers: a SHA-256 hex digest, random alphanumeric strings, timestamp strings,
 * the active network's transport type, the SSIDs of the connected Wi-Fi and the hotspot
 * configuration, the system locale and the screen resolution. For the failures they handle, the
 * methods return a fallback value (an empty string, an empty list or NET_TYPE_UNKNOWN) instead of
 * throwing.
 */
package com.huawei.hilink.framework.controlcenter.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 公共方法工具类
 */
public class CommonLibUtil {
    public static final String TAG = "IotPlayCLU";

    public static final String NET_TYPE_DATA = "DATA";

    public static final String NET_TYPE_WIFI = "WIFI";

    public static final String NET_TYPE_UNKNOWN = "NUKNOW";

    /**
     * 26 lowercase letters, 26 uppercase letters and 10 digits make 62 characters, which must
     * match RANDOM_LENGTH.
     */
    public static final String SOURCE = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * Only the builder's starting capacity; it grows as hex digits are appended.
     */
    public static final int LIST_SIZE = 10;

    /**
     * Masks a signed byte into the range 0 to 255 before converting it to hex.
     */
    public static final int VALUES_FF = 0xFF;

    public static final String HIGH_SUPPLEMENT = "0";

    public static final int RANDOM_LENGTH = 62;

    public static final String DATE_FORMAT = "yyyyMMddHHmmss";

    public static final String SIMPLE_DATE_FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 计算SHA-256摘要
     *
     * @param input sha input
     * @return hex string
     */
    public static String sha(String input) {
        // A null input returns "", and so does a runtime without SHA-256, because hexOutput keeps
        // its initial value.
        if (input == null) {
            return "";
        }
        String hexOutput = "";
        try {
            // UTF-8 makes the digest independent of the platform's default charset.
            byte[] data = input.getBytes(StandardCharsets.UTF_8);
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(data);
            hexOutput = bytesToHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException exception) {
            LogUtil.error(TAG, "sha failed");
        }
        return hexOutput;
    }

    /**
     * Each byte becomes two lowercase hex digits. For example, byte −1 masks to 255, giving "ff",
     * and byte 10 gives "a", which is padded to "0a". A 32-byte digest gives 64 characters, and an
     * empty array gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder(LIST_SIZE);
        for (byte aByte : bytes) {
            String hex = Integer.toHexString(VALUES_FF & aByte);
            if (hex.length() == 1) {
                hexString.append(HIGH_SUPPLEMENT);
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    /**
     * 获取安全随机功能的实例
     *
     * @return SecureRandom
     */
    public static SecureRandom getSecureRandomInstance() {
        SecureRandom random;
        try {
            // Prefers the platform's strong algorithm and falls back to a default SecureRandom if
            // none is available.
            random = SecureRandom.getInstanceStrong();
        } catch (NoSuchAlgorithmException exception) {
            random = new SecureRandom();
        }
        return random;
    }

    /**
     * 生成随机字符串
     *
     * @param length 随机字符串长度
     * @return 随机字符串
     */
    public static String getRandomSting(int length) {
        // A zero or negative length returns "".
        if (length <= 0) {
            return "";
        }
        SecureRandom random = getSecureRandomInstance();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) picks an index from 0 to 61 for each character independently.
            sb.append(SOURCE.charAt(random.nextInt(RANDOM_LENGTH)));
        }
        return sb.toString();
    }

    /**
     * 获取当前时间
     *
     * @return 当前时间
     */
    public static String getCurrentTime() {
        // Fourteen digits from year to second with no separators, in the default locale and time
        // zone; a new formatter each call avoids sharing a non-thread-safe SimpleDateFormat.
        return new SimpleDateFormat(DATE_FORMAT).format(new Date(System.currentTimeMillis()));
    }

    /**
     * 获取网络类型
     *
     * @param context context
     * @return 网络类型
     */
    @SuppressLint("MissingPermission")
    public static String getNetworkType(Context context) {
        if (context == null) {
            return NET_TYPE_UNKNOWN;
        }
        Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!(service instanceof ConnectivityManager)) {
            return NET_TYPE_UNKNOWN;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) service;
        // 只能获取到当前使用的网络，无法保证当前使用的网络类型
        Network network = connectivityManager.getActiveNetwork();
        if (network == null) {
            return NET_TYPE_UNKNOWN;
        }
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        String netWorkType = NET_TYPE_UNKNOWN;
        if (networkCapabilities == null) {
            return netWorkType;
        }
        // Wi-Fi is checked first, so a network with both transports reports WIFI; any other
        // transport stays NET_TYPE_UNKNOWN.
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            netWorkType = NET_TYPE_WIFI;
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            netWorkType = NET_TYPE_DATA;
        }
        return netWorkType;
    }

    /**
     * 获取当前连接的WiFi及热点的SSID
     *
     * @param context context
     * @return 获取手机ssid
     */
    public static List<String> getSsid(Context context) {
        List<String> ssidList = new ArrayList<>();
        if (context == null) {
            LogUtil.warn(TAG, "getWifiManager context is null");
            return ssidList;
        }
        Context applicationContext = context.getApplicationContext();
        Object systemService = applicationContext.getSystemService(Context.WIFI_SERVICE);
        if (!(systemService instanceof WifiManager)) {
            return ssidList;
        }
        WifiManager wifiManager = (WifiManager) systemService;
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // The connected SSID may be wrapped in double quotes, which are stripped.
        if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID())) {
            ssidList.add(wifiInfo.getSSID().replace("\"", ""));
        }
        try {
            // 使用反射hide接口getWifiApConfiguration，获取热点ap
            Method method = wifiManager.getClass().getMethod("getWifiApConfiguration");
            Object ssid = method.invoke(wifiManager);
            // The instanceof check also rejects a null result. A reflection failure is logged, and
            // the Wi-Fi entry already added is kept, so the list holds 0 to 2 entries with Wi-Fi
            // first.
            if (ssid instanceof WifiConfiguration) {
                WifiConfiguration configuration = (WifiConfiguration) ssid;
                if (!TextUtils.isEmpty(configuration.SSID)) {
                    ssidList.add(configuration.SSID.replace("\"", ""));
                }
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException exception) {
            LogUtil.error(TAG, "getSsid Exception");
        }
        return ssidList;
    }

    /**
     * 获取系统时间
     *
     * @return 获取系统时间
     */
    public static String getSystemTime() {
        Locale locale = getDefaultLocale();
        return new SimpleDateFormat(SIMPLE_DATE_FORMAT_PATTERN, locale).format(new Date());
    }

    public static Locale getDefaultLocale() {
        // Uses the first locale of the system's configuration, not the app's own resources.
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /**
     * Milliseconds since the epoch.
     */
    public static long getCurrentTimeLong() {
        return System.currentTimeMillis();
    }

    /**
     * 获取当前屏幕分辨率
     *
     * @param context context
     * @return 分辨率
     */
    public static String getScreenPix(Context context) {
        if (context == null || context.getResources() == null) {
            return "";
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (metrics == null) {
            return "";
        }
        // Formatted as width "x" height in pixels from the context's display metrics, for example
        // "1080x2340".
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
