package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * The connect step of WifiConnector for a request that names a known network id: connects to it
 * and, as the password connect step does, arms the reconnect and the connection check.
 */
public class ConnectByNetworkIdTask implements Runnable {
    public final WifiConnector connector;

    public ConnectByNetworkIdTask(WifiConnector wifiConnector) {
        this.connector = wifiConnector;
    }

    @Override
    public void run() {
        if (WifiConnector.accessRequest(this.connector) == null || !this.connector.request.isValid()) {
            Log.warn(true, WifiConnector.TAG, " handleConnectByNetworkId in mConnectSsidRequest is invalid");
            return;
        }
        WifiConnector.ConnectSsidRequest request = this.connector.request;
        int result = this.connector.connectWifi(request.getSsid(),
                WifiConnector.ConnectSsidRequest.getExtraInfo(request), request.getNetworkId());
        this.connector.sendDelayedMessageWithObject(WifiConnector.MSG_RECONNECT, 2000L, result);
        this.connector.sendDelayedMessage(WifiConnector.MSG_CHECK_CONNECTION, 100L);
    }
}
