/*
 * Reports whether the device is currently connected over Wi-Fi. It returns true only when Wi-Fi is
 * enabled, an active network exists, and that network's capabilities include the Wi-Fi transport.
 * A missing WifiManager or ConnectivityManager becomes action exception -106 through the two
 * static factories, which serve as orElseThrow suppliers.
 */
package com.huawei.wisefunction.action;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;

import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.AndroidUtil;

public class GetWlanConnectedState extends AbstractAction {
    /**
     * Called only when the Optional is empty, so the error is logged only on an actual failure.
     */
    public static FgcActionException wifiMgrNullExc() {
        return ActionExceptionFactory.logAndCreateActionException("FGC_Action", "getWlanState wifiManager is null", -106, "getWlanState wifiManager is null");
    }

    public static FgcActionException connMgrNullExc() {
        return ActionExceptionFactory.logAndCreateActionException("FGC_Action", "getWlanConnState connManager is null", -106, "getWlanConnState connManager is null");
    }

    public boolean execute(Event event, JSObject action) throws FgcActionException {
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(action, "illegal action param");

        // 获取wifi连接状态
        WifiManager wifiMgr = AndroidUtil.getSystemServiceOrEmpty(WifiManager.class)
            .orElseThrow(GetWlanConnectedState::wifiMgrNullExc);
        // With Wi-Fi off the result is false and the connectivity service is never queried.
        if (!wifiMgr.isWifiEnabled()) {
            return false;
        }

        // 获取wlan连接状态
        ConnectivityManager connMgr = AndroidUtil.getSystemServiceOrEmpty(ConnectivityManager.class)
            .orElseThrow(GetWlanConnectedState::connMgrNullExc);
        Network nw = connMgr.getActiveNetwork();
        if (nw == null) {
            return false;
        }
        NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(nw);
        if (capabilities == null) {
            return false;
        }
        // For example, with Wi-Fi enabled but the active network being cellular, this returns
        // false.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
