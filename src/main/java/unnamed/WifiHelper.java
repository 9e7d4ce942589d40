package unnamed;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.deviceadd.device.WifiApInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wi-Fi scan results and saved networks: finds, adds, removes and connects the networks that
 * device adding uses.
 */
public final class WifiHelper {
    private static final int INVALID_NETWORK_ID = -1;

    private WifiHelper() {
    }

    public static WifiManager getWifiManager() {
        return NetworkAddressUtil.getWifiManager();
    }

    public static List<ScanResult> getScanResults() {
        WifiManager wifiManager = getWifiManager();
        List<ScanResult> results = wifiManager == null ? null : wifiManager.getScanResults();
        return results == null ? Collections.<ScanResult>emptyList() : results;
    }

    /**
     * The access points in the last scan; each one's AP id is the SHA-256 of its BSSID.
     */
    public static List<WifiApInfo> getWifiApInfoList() {
        List<WifiApInfo> infos = new ArrayList<>();
        for (ScanResult result : getScanResults()) {
            if (result == null || TextUtils.isEmpty(result.SSID)) {
                continue;
            }
            WifiApInfo info = new WifiApInfo(result.SSID, false,
                    String.valueOf(WifiUtils.getSecurityTypeFromCapabilities(result.capabilities)),
                    WifiManager.calculateSignalLevel(result.level, 5), toChannel(result.frequency));
            info.setBssid(result.BSSID);
            info.setWifiApId(CommonLibUtil.sha(result.BSSID));
            infos.add(info);
        }
        return infos;
    }

    private static int toChannel(int frequency) {
        if (frequency >= 2412 && frequency <= 2484) {
            return frequency == 2484 ? 14 : (frequency - 2407) / 5;
        }
        return frequency >= 5000 ? (frequency - 5000) / 5 : 0;
    }

    /**
     * The SSID of the scanned access point whose BSSID is the given MAC, or "" when none is.
     */
    public static String getCurrentSsid(WifiManager wifiManager, String mac) {
        if (wifiManager == null || TextUtils.isEmpty(mac)) {
            return "";
        }
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (result != null && mac.equalsIgnoreCase(result.BSSID)) {
                    return result.SSID;
                }
            }
        }
        return "";
    }

    /**
     * The first scanned SSID that starts with the given prefix, or "" when none does; the default
     * SSID is used when no prefix is given.
     */
    public static String getCurrentMbbSsid(WifiManager wifiManager, String prefix, String defaultSsid) {
        if (TextUtils.isEmpty(prefix)) {
            return defaultSsid;
        }
        if (wifiManager == null) {
            return "";
        }
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (result != null && result.SSID != null && result.SSID.startsWith(prefix)) {
                    return result.SSID;
                }
            }
        }
        return "";
    }

    private static WifiConfiguration findConfiguration(WifiManager wifiManager, String ssid) {
        if (wifiManager == null || TextUtils.isEmpty(ssid)) {
            return null;
        }
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null) {
            return null;
        }
        for (WifiConfiguration config : configs) {
            if (config != null && TextUtils.equals(WifiUtils.stripQuotes(config.SSID), ssid)) {
                return config;
            }
        }
        return null;
    }

    /**
     * The saved network's password as stored, quotes removed; "" when the network is not saved or
     * the system does not give it out.
     */
    public static String getRawPreSharedKey(Context context, String ssid) {
        WifiManager wifiManager = context == null ? null : WifiUtils.getWifiManager(context);
        WifiConfiguration config = findConfiguration(wifiManager, ssid);
        if (config == null || TextUtils.isEmpty(config.preSharedKey) || "*".equals(config.preSharedKey)) {
            return "";
        }
        return WifiUtils.stripQuotes(config.preSharedKey);
    }

    /**
     * Whether the connected network is saved and the password's presence fits its security: an
     * open network takes no password, a secured one takes one.
     */
    public static boolean hasKnownSecurity(Context context, String password) {
        WifiManager wifiManager = context == null ? null : WifiUtils.getWifiManager(context);
        if (wifiManager == null) {
            return false;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        WifiConfiguration config = wifiInfo == null ? null
                : findConfiguration(wifiManager, WifiUtils.stripQuotes(wifiInfo.getSSID()));
        if (config == null) {
            return false;
        }
        boolean isOpen = config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)
                && config.wepKeys[0] == null;
        return isOpen == TextUtils.isEmpty(password);
    }

    public static boolean removeNetworkById(WifiManager wifiManager, int networkId) {
        return wifiManager != null && networkId >= 0 && wifiManager.removeNetwork(networkId);
    }

    public static void removeNetworkBySsid(WifiManager wifiManager, String ssid) {
        WifiConfiguration config = findConfiguration(wifiManager, ssid);
        while (config != null) {
            if (!removeNetworkById(wifiManager, config.networkId)) {
                return;
            }
            config = findConfiguration(wifiManager, ssid);
        }
    }

    /**
     * The saved open network's id, else the id of a newly added open network; -1 when it can't be
     * added.
     */
    public static int getOpenNetworkId(WifiManager wifiManager, String ssid, boolean isHidden) {
        WifiConfiguration saved = findConfiguration(wifiManager, ssid);
        if (saved != null) {
            return saved.networkId;
        }
        if (wifiManager == null || TextUtils.isEmpty(ssid)) {
            return INVALID_NETWORK_ID;
        }
        WifiConfiguration config = newConfiguration(ssid);
        config.hiddenSSID = isHidden;
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        return wifiManager.addNetwork(config);
    }

    /**
     * The saved network's id, else the id of a newly added one; the given id when it can't be
     * added.
     */
    public static int getNetworkId2(WifiManager wifiManager, String ssid, String password, String capabilities,
            int fallbackId) {
        WifiConfiguration saved = findConfiguration(wifiManager, ssid);
        if (saved != null) {
            return saved.networkId;
        }
        return getNewNetworkId2(wifiManager, ssid, capabilities, password, fallbackId);
    }

    /**
     * Adds the network with the security that the capabilities name (with no capabilities, WPA2
     * when a password is given, else open); the given id when it can't be added.
     */
    public static int getNewNetworkId2(WifiManager wifiManager, String ssid, String capabilities, String password,
            int fallbackId) {
        if (wifiManager == null || TextUtils.isEmpty(ssid)) {
            return fallbackId;
        }
        WifiConfiguration config = newConfiguration(ssid);
        String caps = capabilities == null ? "" : capabilities;
        boolean hasPassword = !TextUtils.isEmpty(password);
        if (caps.contains(WifiUtils.AUTH_WEP)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepKeys[0] = WifiUtils.QUOTE + password + WifiUtils.QUOTE;
            config.wepTxKeyIndex = 0;
        } else if (caps.contains(WifiUtils.AUTH_PSK) || (caps.isEmpty() && hasPassword)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.preSharedKey = WifiUtils.QUOTE + password + WifiUtils.QUOTE;
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int networkId = wifiManager.addNetwork(config);
        return networkId < 0 ? fallbackId : networkId;
    }

    public static int getNewNetworkIdWithoutDialog2(WifiManager wifiManager, String ssid, String capabilities,
            String password, int fallbackId) {
        return getNewNetworkId2(wifiManager, ssid, capabilities, password, fallbackId);
    }

    private static WifiConfiguration newConfiguration(String ssid) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = WifiUtils.QUOTE + ssid + WifiUtils.QUOTE;
        return config;
    }

    public static boolean connectNetwork(WifiManager wifiManager, int networkId) {
        return wifiManager != null && networkId >= 0 && wifiManager.enableNetwork(networkId, true);
    }

    /**
     * Drops the current connection, then connects to the network with the given id.
     */
    public static boolean reconnectWifiByNetworkId2(WifiManager wifiManager, int networkId) {
        if (wifiManager == null || networkId < 0) {
            return false;
        }
        wifiManager.disconnect();
        return wifiManager.enableNetwork(networkId, true) && wifiManager.reconnect();
    }
}
