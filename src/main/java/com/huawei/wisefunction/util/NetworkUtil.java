/*
 * Checks whether the active network is validated and lets a caller identified by an ID wait for
 * it, polling at the engine's configured interval. checkRecords keeps the waiting time already
 * spent for each ID, so repeated calls for the same ID share one total budget until
 * removeCheckRecord clears it. When there is no active network, the data, Wi-Fi and airplane-mode
 * states are logged.
 */
package com.huawei.wisefunction.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.huawei.fgc.service.LogUtil;
import com.huawei.wisefunction.action.InfoLogger;

import java.util.HashMap;


public final class NetworkUtil {
    /**
     * Milliseconds already spent waiting for each ID, added up across waitForNetwork calls.
     */
    public static final HashMap<String, Long> checkRecords = new HashMap<>();

    public NetworkUtil() {
        throw new UnsupportedOperationException("Util");
    }

    /**
     * Sleeps the calling thread between checks, so one call can block for up to timeThreshold
     * milliseconds.
     */
    public static boolean waitForNetwork(String id, long timeThreshold, long totalThreshold) {
        // When the network is already usable, no time is charged to the ID.
        if (!isNetworkUnavailable()) {
            return true;
        }
        if (StringUtils.isBlank(id)) {
            return false;
        }
        Long recordedTime = checkRecords.get(id);
        long totalUsed = recordedTime != null ? recordedTime : 0;
        long waitGap = EngineConfig.getInstance().getNetworkCheckTimeInterval();
        // Example: timeThreshold 3000, totalThreshold 10000, 8000 already used and interval 1000
        // give min(3000, 2000) / 1000 = 2 checks; a remainder smaller than one interval rounds
        // down to 0 and ends the wait.
        int retryTime = (int) (Math.min(timeThreshold, totalThreshold - totalUsed) / waitGap);
        if (totalUsed >= totalThreshold || retryTime <= 0) {
            Logger.warn("FGC_TAG", "time for checking the network is used up. id#" + id);
            return false;
        }
        for (int i = 0; i < retryTime; i++) {
            AndroidUtil.sleep((int) waitGap);
            totalUsed += waitGap;
            // Saved after each sleep, so a later call for the same ID sees the time spent even
            // when this call succeeds.
            checkRecords.put(id, totalUsed);
            if (!isNetworkUnavailable()) {
                Logger.info("FGC_TAG", "checkNetworkConnect: connected,timeUsed#" + totalUsed);
                return true;
            }
            Logger.warn("FGC_TAG", "checkNetworkConnect: not connected,timeUsed#" + totalUsed);
        }
        return false;
    }

    /**
     * Returns true for a missing context, an unexpected service object, no active network, missing
     * capabilities, or a network not marked validated.
     */
    public static boolean isNetworkUnavailable() {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_TAG", "application is null!");
            return true;
        }
        Object managerObj = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!(managerObj instanceof ConnectivityManager)) {
            Logger.error("FGC_TAG", "managerObj is not ConnectivityManager!");
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) managerObj;
        Network network = manager.getActiveNetwork();
        if (network == null) {
            Logger.error("FGC_TAG", "active network is null ");
            logNetworkStates();
            return true;
        }
        NetworkCapabilities networkState = manager.getNetworkCapabilities(network);
        if (networkState == null) {
            Logger.error("FGC_TAG", "network capabilities is null ");
            return true;
        }
        return !networkState.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    public static void logNetworkStates() {
        AndroidUtil.getSystemServiceOrEmpty(TelephonyManager.class)
                .ifPresent(NetworkUtil::logDataEnabled);
        AndroidUtil.getSystemServiceOrEmpty(WifiManager.class)
                .ifPresent(NetworkUtil::logWifiEnabled);
        // -1 is logged when the airplane-mode setting cannot be read.
        InfoLogger.logInfoWithNumber("airPlaneMode#",
                Settings.Global.getInt(AndroidUtil.getApplication().getContentResolver(),
                        Settings.Global.AIRPLANE_MODE_ON, -1), "FGC_TAG");
    }

    public static void logDataEnabled(TelephonyManager telephonyManager) {
        boolean isDataEnabled = telephonyManager.isDataEnabled();
        LogUtil.logMessage("isDataEnabled#", isDataEnabled, "FGC_TAG");
    }

    public static void logWifiEnabled(WifiManager wifiManager) {
        boolean isWifiEnabled = wifiManager.isWifiEnabled();
        LogUtil.logMessage("isWifiEnabled#", isWifiEnabled, "FGC_TAG");
    }

    /**
     * Clears the budget for an ID, so its next waitForNetwork starts from zero.
     */
    public static void removeCheckRecord(String id) {
        if (checkRecords.containsKey(id)) {
            checkRecords.remove(id);
            Logger.info("FGC_TAG", "remove network check record#" + id);
        }
    }
}
