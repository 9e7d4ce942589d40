package com.huawei.hms.nearby.discovery.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hms.nearby.Logger;
import com.huawei.hms.nearby.NearbyConnection;
import com.huawei.hms.nearby.ScanEndpointCallbackWrapper;
import com.huawei.hms.nearby.DataCallbackWrapper;
import com.huawei.hms.nearby.discovery.ConnectCallback;
import com.huawei.hms.nearby.discovery.ConnectResult;
import com.huawei.hms.nearby.discovery.ScanEndpointCallback;
import com.huawei.hms.nearby.transfer.Data;
import com.huawei.hms.nearby.transfer.DataCallback;
import com.huawei.hms.nearby.transfer.TransferStateUpdate;

/**
 * Handle callback message from DiscoveryEngine.
 *
 */
public class DiscoveryEngineCallbackHandler extends Handler {
    /**
     * Every dispatch method uses this without a null check, so setListener must run before any
     * message reaches this handler.
     */
    private DiscoveryEventListener listener;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile DiscoveryEngineCallbackHandler instance;

    /**
     * Get an instance of DiscoveryEngineCallbackHandler.
     *
     * @return DiscoveryEngineCallbackHandler single instance.
     */
    public static DiscoveryEngineCallbackHandler getInstance() {
        if (instance == null) {
            synchronized (DiscoveryEngineCallbackHandler.class) {
                if (instance == null) {
                    // Bound to the main looper, so every listener and user callback runs on the
                    // main thread.
                    instance = new DiscoveryEngineCallbackHandler(Looper.getMainLooper());
                }
            }
        }
        return instance;
    }

    private void dispatchConnectMessage(Message msg) {
        // msg.obj must be a ConnectEvent, because this method casts it without checking.
        final NearbyConnection.ConnectEvent event = (NearbyConnection.ConnectEvent) msg.obj;
        final ConnectCallback callback = event.getCallback();
        String endpointId = event.getEndpointId();

        // arg1 selects the event: 1 is established, 2 is result, 3 is disconnected and 4 is a
        // status code carried in arg2. The internal listener is always told before the user
        // callback.
        switch (msg.arg1) {
            case 1:
                listener.onConnectionEstablished(endpointId);
                callback.onEstablish(endpointId, event.getInfo());
                break;
            case 2:
                listener.onConnectResult(endpointId, event.getResult());
                callback.onResult(endpointId, event.getResult());
                break;
            case 3:
                listener.onEndpointDisconnected(endpointId);
                callback.onDisconnected(endpointId);
                break;
            case 4:
                // Status codes go only to the listener, and the ConnectCallback gets no call for
                // them.
                listener.onConnectStatus(endpointId, msg.arg2);
                break;
            default:
                Logger.error("DiscoveryEngineCallbackHandler", "Unknown ConnectCallback type "
                        + msg.arg1);
        }
    }

    /**
     * Setter method for listener.
     *
     * @param listener is the listener for discovery event.
     */
    public void setListener(DiscoveryEventListener listener) {
        // Replaces any earlier listener. Every engine shares this singleton through getInstance,
        // so one listener serves all of them.
        this.listener = listener;
    }

    /**
     * Constructor for DiscoveryEngineCallbackHandler.
     *
     * @param looper is the looper of message handler.
     */
    private DiscoveryEngineCallbackHandler(Looper looper) {
        super(looper);
    }

    private void dispatchDataMessage(Message message) {
        // obj must be a CallbackEvent. In arg1, 1 is received data and 2 is a transfer update.
        final DataCallbackWrapper.CallbackEvent event =
                (DataCallbackWrapper.CallbackEvent) message.obj;
        final DataCallback callback = event.getCallback();
        String endpointId = event.getEndpointId();

        switch (message.arg1) {
            case 1:
                listener.onDataReceived(endpointId, event.getData());
                callback.onReceived(endpointId, event.getData());
                break;
            case 2:
                listener.onTransferUpdate(endpointId, event.getUpdate());
                callback.onTransferUpdate(endpointId, event.getUpdate());
                break;
            default:
                Logger.error("DiscoveryEngineCallbackHandler", "Unknown DataCallback type "
                        + message.arg1);
        }
    }

    private void dispatchScanMessage(Message message) {
        // Unlike the connect and data paths, a scan message holding any other object is dropped
        // silently rather than cast.
        if (!(message.obj instanceof ScanEndpointCallbackWrapper.ScanEvent)) {
            return;
        }

        final ScanEndpointCallbackWrapper.ScanEvent event =
                (ScanEndpointCallbackWrapper.ScanEvent) message.obj;
        final ScanEndpointCallback callback = event.getCallback();
        String endpointId = event.getEndpointId();

        switch (message.arg1) {
            case 1:
                listener.onEndpointFound(endpointId);
                callback.onFound(endpointId, event.getInfo());
                break;
            case 2:
                listener.onEndpointLost(endpointId);
                callback.onLost(endpointId);
                break;
            default:
                Logger.error("DiscoveryEngineCallbackHandler", "Unknown ScanEndpointCallback type "
                        + message.arg1);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @param message callback message
     */
    @Override
    public void handleMessage(Message message) {
        // what picks the family: 1 is connect, 2 is data and 3 is scan. Unknown values are only
        // logged.
        switch (message.what) {
            case 1:
                dispatchConnectMessage(message);
                break;
            case 2:
                dispatchDataMessage(message);
                break;
            case 3:
                dispatchScanMessage(message);
                break;
            default:
                Logger.error("DiscoveryEngineCallbackHandler", "Unknown message type "
                        + message.what);
                break;
        }
    }

    /**
     * Listener for discovery events.
     *
     */
    public interface DiscoveryEventListener {
        /**
         * Callback for endpoint disconnection.
         * @param endpointId is remote endpoint id.
         */
        void onEndpointDisconnected(String endpointId);

        /**
         * Callback for endpoint established connection.
         * @param endpointId is remote endpoint id.
         */
        void onConnectionEstablished(String endpointId);

        /**
         * Callback for endpoint connect request result.
         * @param endpointId is remote endpoint id.
         * @param result is the connect result.
         */
        void onConnectResult(String endpointId, ConnectResult result);


        /**
         * Callback for a connection status code.
         * @param endpointId is remote endpoint id.
         * @param status is the status code.
         */
        void onConnectStatus(String endpointId, int status);

        /**
         * Callback to get data from remote endpoint.
         * @param endpointId is remote endpoint id.
         * @param data is the received data.
         */
        void onDataReceived(String endpointId, Data data);

        /**
         * Callback for connection transfer update.
         * @param endpointId is remote endpoint id.
         * @param update is the transfer update.
         */
        void onTransferUpdate(String endpointId, TransferStateUpdate update);

        /**
         * Callback for endpoint discovery.
         * @param endpointId is remote endpoint.
         */
        void onEndpointFound(String endpointId);

        /**
         * Callback for endpoint lost.
         * @param endpointId is remote endpoint.
         */
        void onEndpointLost(String endpointId);
    }
}
