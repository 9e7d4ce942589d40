/*
 * Static helpers that read network and Wi-Fi state from Android system services and keep no state
 * between calls. getConnectType first requires the active NetworkInfo to be connected, then defers
 * to getNetworkType. getNetworkType maps the active network's transports to 0 for Wi-Fi, 1 for
 * cellular, or -1 when something is missing or unmatched. getWifiList filters a fresh scan down to
 * unique, named networks. getScanWiFi and getConnectedWiFi use the process-wide AppContext instead
 * of a passed Context.
 */
package com.huawei.hiscenario.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.huawei.hiscenario.common.base.AppContext;
import com.huawei.hiscenario.common.newlog.FastLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WiFiUtil {

    /**
     * Returns -1 for a null context, a missing ConnectivityManager, or a null or unconnected
     * NetworkInfo. Otherwise it returns getNetworkType's code, which looks up the manager again
     * and can still return -1.
     */
    public static int getConnectType(Context context) {
        return Optional.ofNullable(context).map(WiFiUtil::getConnectivityManager).map(connMgr -> {
            if (isNetworkAvailable(connMgr.getActiveNetworkInfo())) {
                return getNetworkType(context);
            } else {
                return -1;
            }
        }).orElse(-1);
    }

    public static List<WifiConfiguration> getConnectedWiFi() {
        return getWifiManager().getConfiguredNetworks();
    }

    public static int getNetworkType(Context context) {
        return Optional.ofNullable(context).map(WiFiUtil::getConnectivityManager).map(connMgr -> {
            return Optional.ofNullable(connMgr.getActiveNetwork()).map(network -> {
                NetworkCapabilities nc = connMgr.getNetworkCapabilities(network);
                return Optional.ofNullable(nc).map(capabilities -> {
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                    // Wi-Fi is tested before cellular, so a network that reports both transports
                    // yields 0. Ethernet, VPN or any other transport falls through to -1.
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return 0;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return 1;
                    } else {
                        return -1;
                    }
                }).orElseGet(() -> {
                    FastLogger.warn("networkCapabilities is null");
                    return -1;
                });
            }).orElseGet(() -> {
                FastLogger.warn("network is null");
                return -1;
            });
        }).orElse(-1);
    }

    public static List<ScanResult> getScanWiFi() {
        return getWifiManager().getScanResults();
    }

    /**
     * The context must be non-null because it is dereferenced directly. The result is always a new
     * list, and it is empty when the scan list is null or empty. Example: scans ("Home","[WPA2]"),
     * ("Home","[WPA2]"), ("","[ESS]"), ("Home","[WPA3]") keep only the first and fourth entries,
     * in scan order.
     */
    public static List<ScanResult> getWifiList(Context context) {
        WifiManager wifiManager = FindBugs.cast(context.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        List<ScanResult> oldWifiList = wifiManager.getScanResults();
        List<ScanResult> newWifiList = new ArrayList<>();
        if (oldWifiList != null && oldWifiList.size() > 0) {
            //key:"SSID capabilities" value:"index in oldWifiList"
            Map<String, Integer> oldWifiSSIDs = new HashMap<>();
            for (int index = 0; index < oldWifiList.size(); index++) {
                ScanResult scanResult = oldWifiList.get(index);
                String key = scanResult.SSID;
                // Entries with an empty SSID are dropped before a key is built, so they never
                // reach the result.
                if(key.isEmpty()) {
                    continue;
                }
                key += " " + scanResult.capabilities;
                // Only the key's presence matters, so the first scan result for each
                // SSID-plus-capabilities pair wins. The stored index is not read back.
                if (!oldWifiSSIDs.containsKey(key)) {
                    oldWifiSSIDs.put(key, index);
                    newWifiList.add(scanResult);
                }
            }
        }
        return newWifiList;
    }

    /**
     * A null NetworkInfo counts as not connected and is logged.
     */
    public static boolean isNetworkAvailable(@Nullable NetworkInfo networkInfo) {
        if (networkInfo == null) {
            FastLogger.warn("WifiUtil networkInfo null");
            return false;
        } else {
            return networkInfo.isConnected();
        }
    }

    /**
     * With no active Network, this falls back to the older NetworkInfo connected flag. Otherwise
     * it reports whether the network declares the INTERNET capability, and null capabilities give
     * false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connMgr = FindBugs.cast(context.getApplicationContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE));
        Network nw = connMgr.getActiveNetwork();
        if (nw == null) {
            FastLogger.warn("WifiUtil network null");
            return isNetworkAvailable(connMgr.getActiveNetworkInfo());
        } else {
            NetworkCapabilities nc = connMgr.getNetworkCapabilities(nw);
            if (nc == null) {
                FastLogger.warn("WifiUtil capabilities null");
                return false;
            } else {
                return nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        }
    }

    /**
     * Returns null when the service is not a ConnectivityManager. The Optional.map calls in the
     * callers turn that into -1.
     */
    @Nullable
    private static ConnectivityManager getConnectivityManager(@NonNull Context context) {
        Object object = context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (object instanceof ConnectivityManager) {
            return (ConnectivityManager) object;
        }
        return null;
    }

    /**
     * Depends on AppContext already holding a context, because no Context is passed in.
     */
    private static WifiManager getWifiManager() {
        return FindBugs.cast(
            AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE));
    }
}
