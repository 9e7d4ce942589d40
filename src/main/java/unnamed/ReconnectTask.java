package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * One reconnect step of WifiConnector: reconnects to the requested open AP and, as the connect step
 * does, asks for the next reconnect in 2000 ms until the connection check cancels it.
 */
public class ReconnectTask implements Runnable {
    public final WifiConnector connector;

    public final int networkId;

    public ReconnectTask(WifiConnector wifiConnector, int networkId) {
        this.connector = wifiConnector;
        this.networkId = networkId;
    }

    @Override
    public void run() {
        if (WifiConnector.accessRequest(this.connector) == null || !this.connector.request.isValid()) {
            Log.warn(true, WifiConnector.TAG, " handleReconnect in mConnectSsidRequest is invalid");
            return;
        }
        int result = this.connector.reconnectOpenAp(this.connector.request.getSsid(), this.networkId);
        this.connector.sendDelayedMessageWithObject(WifiConnector.MSG_RECONNECT, 2000L, result);
    }
}
