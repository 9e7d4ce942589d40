package com.huawei.hilink.framework.deviceaddui.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.huawei.hilink.framework.deviceaddui.bean.AccessPoint;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

import unnamed.DeviceEnvironment;

/**
 * Wi-Fi state of the phone for the device-add screens: the connected network, its band and
 * security, and the stored key of a network where the system hands it out.
 */
public class WifiUtils {
    private static final String TAG = WifiUtils.class.getSimpleName();

    private static final String QUOTATION = "\"";

    /**
     * Capability of WPA3-Personal networks in a scan result.
     */
    private static final String SAE_CAPABILITY = "SAE";

    /**
     * Android hands out a masked key to apps that may not read it.
     */
    private static final String MASKED_KEY = "*";

    private static final int MIN_2DOT4G_FREQUENCY_MHZ = 2400;

    private static final int MAX_2DOT4G_FREQUENCY_MHZ = 2500;

    private static final int MIN_5G_FREQUENCY_MHZ = 4900;

    private static final int MAX_5G_FREQUENCY_MHZ = 5900;

    private WifiUtils() {
    }

    public static WifiManager getWifiManager(Context context) {
        if (context == null) {
            return null;
        }
        Object service = context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return service instanceof WifiManager ? (WifiManager) service : null;
    }

    public static boolean isWifiEnable(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public static boolean isLocationEnable(Context context) {
        Object service = context == null ? null : context.getSystemService(Context.LOCATION_SERVICE);
        return service instanceof LocationManager && ((LocationManager) service).isLocationEnabled();
    }

    /**
     * The type of the active network (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, ...), or -1
     * without one.
     *
     * @param context context
     * @return network type
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info == null ? -1 : info.getType();
    }

    public static boolean isCurrentNetAvaliable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        Object service = context == null ? null : context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return service instanceof ConnectivityManager ? ((ConnectivityManager) service).getActiveNetworkInfo() : null;
    }

    private static WifiInfo getConnectionInfo(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    /**
     * The SSID of the connected Wi-Fi as the system gives it (in quotes), or "".
     *
     * @param context context
     * @return ssid
     */
    public static String getCurrentSsid(Context context) {
        WifiInfo info = getConnectionInfo(context);
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    public static String getCurrentWifiBssid(Context context) {
        WifiInfo info = getConnectionInfo(context);
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    public static boolean isConnectWifi2Dot4G(Context context) {
        WifiInfo info = getConnectionInfo(context);
        return info != null && info.getFrequency() > MIN_2DOT4G_FREQUENCY_MHZ
            && info.getFrequency() < MAX_2DOT4G_FREQUENCY_MHZ;
    }

    public static boolean isConnectWifi5G(Context context) {
        WifiInfo info = getConnectionInfo(context);
        return info != null && info.getFrequency() > MIN_5G_FREQUENCY_MHZ && info.getFrequency() < MAX_5G_FREQUENCY_MHZ;
    }

    /**
     * Replaces every quotation mark.
     *
     * @param text text, may be null
     * @param replacement replacement
     * @return the text, "" for null
     */
    public static String replaceQuotation(String text, String replacement) {
        return text == null ? "" : text.replace(QUOTATION, replacement);
    }

    /**
     * Compares two SSIDs (or BSSIDs) with their quotation marks left out.
     *
     * @param first first
     * @param second second
     * @return true when equal and not empty
     */
    public static boolean isSsidEqual(String first, String second) {
        String firstValue = replaceQuotation(first, "");
        return !TextUtils.isEmpty(firstValue) && TextUtils.equals(firstValue, replaceQuotation(second, ""));
    }

    /**
     * Whether the phone is on the given Wi-Fi on 2.4 GHz, the band every device joins.
     *
     * @param context context
     * @param ssid ssid without quotes
     * @return true when connected to it on 2.4 GHz
     */
    public static boolean isSupportForEmui(Context context, String ssid) {
        return isSsidEqual(getCurrentSsid(context), ssid) && isConnectWifi2Dot4G(context);
    }

    /**
     * Whether the phone is on the given Wi-Fi on a band the product joins: 2.4 GHz, or 5 GHz too
     * when the product supports it.
     *
     * @param context context
     * @param ssid ssid without quotes
     * @param productId product id
     * @return true when connected to it on such a band
     */
    public static boolean isSupportForEmui(Context context, String ssid, String productId) {
        if (!isSsidEqual(getCurrentSsid(context), ssid)) {
            return false;
        }
        return isConnectWifi2Dot4G(context) || (isConnectWifi5G(context) && DeviceUtils.isSupportWifiCapacity5G(productId));
    }

    /**
     * Appends the stored key of the given Wi-Fi when the system hands it out.
     *
     * @param ssid ssid without quotes
     * @param cipher receives the key
     * @return true when a key was appended
     */
    public static boolean canGetWifiCipherByEmui(String ssid, StringBuilder cipher) {
        String key = getNetworkCipherForSpeaker(DeviceEnvironment.getAppContext(), ssid);
        if (TextUtils.isEmpty(key) || cipher == null) {
            return false;
        }
        cipher.append(key);
        return true;
    }

    /**
     * The stored key of a configured Wi-Fi, or "" when the system does not hand it out (it
     * masks keys for apps that may not read them).
     *
     * @param context context
     * @param ssid ssid without quotes
     * @return key
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkCipherForSpeaker(Context context, String ssid) {
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager == null || TextUtils.isEmpty(ssid)) {
            return "";
        }
        List<WifiConfiguration> configurations;
        try {
            configurations = wifiManager.getConfiguredNetworks();
        } catch (SecurityException e) {
            Log.warn(true, TAG, "getConfiguredNetworks not permitted");
            return "";
        }
        if (configurations == null) {
            return "";
        }
        for (WifiConfiguration configuration : configurations) {
            if (configuration != null && isSsidEqual(configuration.SSID, ssid)) {
                String key = replaceQuotation(configuration.preSharedKey, "");
                return MASKED_KEY.equals(key) ? "" : key;
            }
        }
        return "";
    }

    /**
     * The configuration of the phone's own hotspot. Apps cannot read it through the public API,
     * so there is none.
     *
     * @param context context
     * @return null
     */
    public static WifiConfiguration getApHotspotInfo(Context context) {
        return null;
    }

    /**
     * The configured network of a scan result, matched by SSID.
     *
     * @param configurations configured networks
     * @param result scan result
     * @return configuration, or null
     */
    public static WifiConfiguration getWifiConfigByScanResult(List<WifiConfiguration> configurations, ScanResult result) {
        if (configurations == null || result == null) {
            return null;
        }
        for (WifiConfiguration configuration : configurations) {
            if (configuration != null && isSsidEqual(configuration.SSID, result.SSID)) {
                return configuration;
            }
        }
        return null;
    }

    /**
     * Enterprise (EAP) networks need more than a name and a key, which is all a speaker is given.
     *
     * @param result scan result
     * @return true for an enterprise network
     */
    public static boolean isSpeakerUnsupportedNetwork(ScanResult result) {
        return result != null && result.capabilities != null
            && AccessPoint.parseSecurity(result) == AccessPoint.SECURITY_EAP;
    }

    public static boolean isWpa3Wifi(String ssid, Context context) {
        ScanResult result = findScanResult(context, ssid);
        return result != null && result.capabilities != null && result.capabilities.contains(SAE_CAPABILITY);
    }

    /**
     * Whether the given Wi-Fi needs a key; one not seen in the scan is taken to need it.
     *
     * @param context context
     * @param ssid ssid without quotes
     * @return false only for an open network
     */
    public static boolean isNeedPwd(Context context, String ssid) {
        ScanResult result = findScanResult(context, ssid);
        if (result == null || result.capabilities == null) {
            return true;
        }
        return AccessPoint.parseSecurity(result) != AccessPoint.SECURITY_NONE;
    }

    private static ScanResult findScanResult(Context context, String ssid) {
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager == null || TextUtils.isEmpty(ssid)) {
            return null;
        }
        List<ScanResult> results;
        try {
            results = wifiManager.getScanResults();
        } catch (SecurityException e) {
            Log.warn(true, TAG, "getScanResults not permitted");
            return null;
        }
        if (results == null) {
            return null;
        }
        for (ScanResult result : results) {
            if (result != null && isSsidEqual(result.SSID, ssid)) {
                return result;
            }
        }
        return null;
    }
}
