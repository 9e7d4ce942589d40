/*
 * Runnable that makes one Wi-Fi connection attempt for a WifiConnector's stored request and then
 * schedules two follow-up messages on that connector.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

public class NetworkConnectTask implements Runnable {
    public final WifiConnector connector;

    public NetworkConnectTask(WifiConnector wifiConnector) {
        this.connector = wifiConnector;
    }

    @Override
    public void run() {
        // Stops with a warning when the request is missing or not valid, so no connection is
        // attempted and no messages are sent.
        if (WifiConnector.accessRequest(this.connector) == null || !this.connector.request.isValid()) {
            Log.warn(true, WifiConnector.TAG, " handleNetworkConnect in mConnectSsidRequest is invalid");
            return;
        }
        Log.info(true, WifiConnector.TAG, "handleNetworkConnect start connect ssid is ", CommonLibUtil.fuzzyData(this.connector.request.getSsid()));
        WifiConnector wifiConnector = this.connector;
        int result = wifiConnector.connectWifiWithPassword(wifiConnector.request.getSsid(),
                WifiConnector.ConnectSsidRequest.getExtraInfo(this.connector.request), this.connector.request.getPassword());
        // Posts message 3 carrying the connection result after 2000 ms, then message 2 after 100
        // ms, so message 2 has the shorter delay.
        this.connector.sendDelayedMessageWithObject(3, 2000L, result);
        this.connector.sendDelayedMessage(2, 100L);
    }
}
