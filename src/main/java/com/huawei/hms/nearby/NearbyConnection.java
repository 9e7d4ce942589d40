/*
 * Receives connection callbacks from the service over Binder and forwards each one to the
 * DiscoveryEngineCallbackHandler. Each is sent as a Message with what 1, an arg1 that selects the
 * event, and a ConnectEvent carrying the ConnectCallback, endpoint id and event data. Events are
 * posted to the handler rather than delivered to the callback here. onResult also records the
 * status code and notifies the lock shared with the requester, so a thread waiting on that lock
 * can then read getStatusCode.
 */
package com.huawei.hms.nearby;

import android.os.Message;
import android.os.RemoteException;

import com.huawei.hms.nearby.discovery.ChannelPolicy;
import com.huawei.hms.nearby.discovery.ConnectCallback;
import com.huawei.hms.nearby.discovery.ConnectInfo;
import com.huawei.hms.nearby.discovery.ConnectResult;
import com.huawei.hms.nearby.discovery.IConnectCallback;
import com.huawei.hms.nearby.discovery.internal.DiscoveryEngineCallbackHandler;
import com.huawei.hms.support.api.client.Status;

public class NearbyConnection extends IConnectCallback.ConnectCallbackStub {

    private ConnectCallback callback;

    private DiscoveryEngineCallbackHandler handler;

    /**
     * Last status passed to onResult; it stays zero until the first onResult call.
     */
    private int statusCode;

    /**
     * Shared with the requester. onResult wakes every thread waiting on it.
     */
    private final Object lock;

    public ConnectCallback getCallback() {
        return callback;
    }

    public NearbyConnection(DiscoveryEngineCallbackHandler handler, ConnectCallback callback, Object lock) {
        if (callback == null) {
            Logger.warn("NearbyConnection", "ConnectCallback is null");
        }
        this.callback = callback;
        this.handler = handler;
        this.lock = lock;
    }

    /**
     * Every message shares what 1, and arg1 names the event: 1 initiated, 2 channel changed, 3
     * disconnected, 4 result.
     */
    private Message createMessage(int arg1) {
        Message message = new Message();
        message.what = 1;
        message.arg1 = arg1;
        return message;
    }

    @Override
    public void onConnectionInitiated(String endpointId, ConnectInfo connectInfo) throws RemoteException {
        if (this.callback != null) {
            Message message = createMessage(1);
            message.obj = new ConnectEvent(callback, endpointId, connectInfo, null);
            handler.sendMessage(message);
        }
    }

    /**
     * Unlike the other events, the result is posted even with a null callback, with the status in
     * arg2; the lock is notified only after the status field is set, so waiters see the new value.
     */
    @Override
    public void onResult(String endpointId, int statusCode) throws RemoteException {
        this.statusCode = statusCode;
        Logger.info("NearbyConnection", "onRequestResult call back, statusCode: " + statusCode);
        Message message = createMessage(4);
        message.obj = new ConnectEvent(callback, endpointId, null, null);
        message.arg2 = statusCode;
        handler.sendMessage(message);
        if (lock != null) {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    @Override
    public void onDisconnected(String endpointId) throws RemoteException {
        if (this.callback != null) {
            Message message = createMessage(3);
            message.obj = new ConnectEvent(callback, endpointId, null, null);
            handler.sendMessage(message);
        }
    }

    /**
     * The raw status is wrapped in a Status and, together with the channel policy, in a
     * ConnectResult for the event.
     */
    @Override
    public void onChannelChanged(String endpointId, int status, ChannelPolicy channelPolicy) throws RemoteException {
        if (this.callback != null) {
            Message message = createMessage(2);
            ConnectResult connectResult = new ConnectResult(new Status(status), channelPolicy);
            message.obj = new ConnectEvent(callback, endpointId, null, connectResult);
            handler.sendMessage(message);
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Carries one event's data to the handler; info is set only for an initiated connection and
     * result only for a channel change, and both are null otherwise.
     */
    public static class ConnectEvent {

        private ConnectCallback callback;

        private String endpointId;

        private ConnectInfo info;

        private ConnectResult result;

        public ConnectEvent(ConnectCallback callback, String endpointId, ConnectInfo info, ConnectResult result) {
            this.callback = callback;
            this.endpointId = endpointId;
            this.info = info;
            this.result = result;
        }

        public ConnectCallback getCallback() {
            return callback;
        }

        public ConnectInfo getInfo() {
            return info;
        }

        public ConnectResult getResult() {
            return result;
        }

        public String getEndpointId() {
            return endpointId;
        }
    }
}
