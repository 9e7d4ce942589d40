/*
 * Static helpers that read device and environment facts and turn them into short strings: the
 * current network transport, screen size in pixels, the connected and hotspot Wi-Fi SSIDs, the
 * system locale and timestamps, plus SHA-256 hashing, hex encoding, random alphanumeric strings
 * and partial masking. No state is kept between calls, and each call reads the platform again.
 * sha256Hex passes its digest through bytesToHex, and randomAlphanumeric draws from
 * createSecureRandom, so each of those pairs must change together. Methods that take a Context
 * return an empty string, an empty list or the unknown marker instead of throwing when the context
 * or a platform service is missing.
 */
package unnamed;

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

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;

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
import java.util.Random;

public class DeviceInfoUtil {

    public static final String LOG_TAG = "IotPlayCLU";
    public static final String RANDOM_CHARSET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * Must equal RANDOM_CHARSET.length() (26 + 26 + 10 = 62), because randomAlphanumeric uses it
     * as the nextInt bound. A smaller value would never pick the last characters, and a larger one
     * would make charAt throw StringIndexOutOfBoundsException.
     */
    public static final int RANDOM_CHARSET_LENGTH = 62;
    public static final int BYTE_MASK = 0xFF;
    public static final int HEX_BUILDER_CAPACITY = 10;
    public static final int HEX_PAIR_LENGTH = 2;
    public static final String ZERO_PAD = "0";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_COMPACT_FORMAT = "yyyyMMddHHmmss";
    public static final String NET_TYPE_WIFI = "WIFI";
    public static final String NET_TYPE_DATA = "DATA";
    public static final String NET_TYPE_UNKNOWN = "NUKNOW";

    /**
     * Writes two lowercase hex digits per byte, so a 32-byte SHA-256 digest becomes a 64-character
     * string. A null array throws NullPointerException.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(HEX_BUILDER_CAPACITY);
        for (byte b : bytes) {
            // Masking with 0xFF turns the signed byte into 0..255, so byte -1 becomes 255 and
            // prints "ff" instead of "ffffffff".
            String hex = Integer.toHexString(b & BYTE_MASK);
            // Values below 16 give a single digit (10 gives "a"), so a "0" is added in front to
            // keep "0a" at a fixed width of two.
            if (hex.length() == HEX_PAIR_LENGTH - 1) {
                sb.append(ZERO_PAD);
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Gives a 14-digit string running from year down to seconds, using the default locale and time
     * zone.
     */
    public static String formatCompactTimestamp() {
        return new SimpleDateFormat(DATE_COMPACT_FORMAT)
            .format(new Date(System.currentTimeMillis()));
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Reads the first locale of the system-wide configuration, not that of any app Context.
     */
    public static Locale getSystemLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /**
     * Checks Wi-Fi before cellular, so a network that reports both transports is returned as WIFI.
     * A null context, no active network, missing capabilities or a permission failure all give
     * NET_TYPE_UNKNOWN.
     */
    @SuppressLint("MissingPermission")
    public static String getNetworkType(Context context) {
        if (context == null) {
            return NET_TYPE_UNKNOWN;
        }

        Object connectivityManagerObj = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!(connectivityManagerObj instanceof ConnectivityManager)) {
            return NET_TYPE_UNKNOWN;
        }
        ConnectivityManager connectMgr = (ConnectivityManager) connectivityManagerObj;
        Network network = connectMgr.getActiveNetwork();

        if (network == null) {
            return NET_TYPE_UNKNOWN;
        }

        NetworkCapabilities capabilities;
        try {
            // getNetworkCapabilities can throw SecurityException when the network-state permission
            // is missing. It is caught and handled as an unknown network.
            capabilities = connectMgr.getNetworkCapabilities(network);
        } catch (SecurityException exception) {
            Log.error(LOG_TAG, "getCurrentNetType cause SecurityException.");
            return NET_TYPE_UNKNOWN;
        }

        if (capabilities == null) {
            return NET_TYPE_UNKNOWN;
        }
        String netType = NET_TYPE_UNKNOWN;
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            netType = NET_TYPE_WIFI;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            netType = NET_TYPE_DATA;
        }

        return netType;
    }

    /**
     * Returns exactly count characters, each drawn from the 62-character set; for example, count 8
     * gives 8 characters. A count of zero or less gives an empty string without creating a random
     * source.
     */
    public static String randomAlphanumeric(int count) {
        if (count <= 0) {
            return "";
        }
        Random random = createSecureRandom();
        StringBuilder sb = new StringBuilder(count);
        for (int index = 0; index < count; index++) {
            sb.append(RANDOM_CHARSET.charAt(random.nextInt(RANDOM_CHARSET_LENGTH)));
        }
        return sb.toString();
    }

    public static String getScreenSize(Context context) {
        if (context == null || context.getResources() == null) {
            return "";
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if (displayMetrics == null) {
            return "";
        }
        return displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
    }

    /**
     * Falls back to a plain platform SecureRandom when the library returns null, so callers never
     * receive null. The library's Bouncycastle flag is set on every call before generating.
     */
    public static SecureRandom createSecureRandom() {
        EncryptUtil.setBouncycastleFlag(true);
        SecureRandom secureRandom = EncryptUtil.genSecureRandom();

        return secureRandom != null ? secureRandom : new SecureRandom();
    }

    /**
     * Null or empty input gives "". Strings of one or two characters come back unchanged, and
     * longer ones go through CommonLibUtil.fuzzyHalfData.
     */
    public static String maskString(String cleartext) {
        if (TextUtils.isEmpty(cleartext)) {
            return "";
        }
        return cleartext.length() > 2 ? CommonLibUtil.fuzzyHalfData(cleartext) : cleartext;
    }

    /**
     * The list holds at most two entries: the connected station SSID first, then the soft-AP SSID,
     * each with all double quotes removed.
     */
    public static List<String> getWifiSsids(Context context) {
        List<String> ssids = new ArrayList<>();
        if (context == null) {
            Log.warn(LOG_TAG, "getWifiManager context is null");
            return ssids;
        }

        Object wifiManagerService = context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!(wifiManagerService instanceof WifiManager)) {
            return ssids;
        }
        WifiManager wifiManager = (WifiManager) wifiManagerService;
        // 获取sta网络ssid
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID())) {
            ssids.add(wifiInfo.getSSID().replace("\"", ""));
        }
        // 获取softAp的网络ssid
        try {
            // getWifiApConfiguration is called through reflection. If it is missing or fails, the
            // error is logged and only the station SSID, if any, is returned.
            Method method = wifiManager.getClass().getMethod("getWifiApConfiguration");
            Object wifiApConfigurationObj = method.invoke(wifiManager);
            if (wifiApConfigurationObj instanceof WifiConfiguration) {
                WifiConfiguration config = (WifiConfiguration) wifiApConfigurationObj;
                if (!TextUtils.isEmpty(config.SSID)) {
                    ssids.add(config.SSID.replace("\"", ""));
                }
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.error(LOG_TAG, "getSsid Exception");
        }

        return ssids;
    }

    /**
     * Unlike formatCompactTimestamp, this formats with the system locale from getSystemLocale.
     */
    public static String formatLocalizedDateTime() {
        return new SimpleDateFormat(DATE_TIME_FORMAT, getSystemLocale())
            .format(new Date());
    }

    /**
     * 转为16进制的sha256编码
     *
     * @param cleartext 明文
     * @return SHA256后的sha256编码后的ciphertext
     */
    public static String sha256Hex(String cleartext) {
        if (cleartext == null) {
            return "";
        }
        // Stays empty when SHA-256 is unavailable, so callers get "" both for null input and for a
        // failed hash.
        String ciphertext = "";
        try {
            // Encoding as UTF-8 keeps the hash the same whatever the default charset is.
            byte[] inputBytes = cleartext.getBytes(StandardCharsets.UTF_8);

            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update(inputBytes);
            byte[] bytes = sha.digest();
            ciphertext = bytesToHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            Log.error(LOG_TAG, "encrypt failed");
        }
        return ciphertext;
    }
}
