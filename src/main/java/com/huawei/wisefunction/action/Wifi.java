/*
 * Reads the SSID of the current Wi-Fi connection through the system WifiManager.
 */
package com.huawei.wisefunction.action;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

public class Wifi extends AbstractAction {
    public static final String UNKNOWN_SSID = "<unknown ssid>";

    /**
     * 获取当前连接wifi的ssid
     *
     * @param event  event
     * @param action action
     * @return ssid
     * @throws FgcActionException exception while get wifi's ssid
     */
    public String getWifiSsid(Event event, JSObject action) throws FgcActionException {
        // If the service is not a WifiManager, the error is logged and thrown with code -106.
        Object wifiManagerObj = AndroidUtil.getApplication().getSystemService(Context.WIFI_SERVICE);
        if (!(wifiManagerObj instanceof WifiManager)) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "illegal wifiManager", -106,
                "illegal wifiManager");
        }

        WifiManager wifiManager = (WifiManager) wifiManagerObj;
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiInfo.getSSID();
        // Android reports this placeholder when the SSID cannot be read; it is returned unchanged,
        // with a warning logged.
        if (UNKNOWN_SSID.equals(ssid)) {
            Logger.warn("FGC_Action", "unknown wifi ssid");
            return UNKNOWN_SSID;
        } else {
            // Android wraps UTF-8 SSIDs in double quotes, so "\"HomeNet\"" becomes HomeNet; every
            // quote character in the name is removed.
            return ssid.replace("\"", "");
        }
    }
}
