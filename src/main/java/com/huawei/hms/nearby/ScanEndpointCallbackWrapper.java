/*
 * Receives endpoint-scan callbacks from the service over Binder and forwards them to the
 * DiscoveryEngineCallbackHandler. Each is a Message with what 3 and arg1 1 for a found endpoint or
 * 2 for a lost one, carrying a ScanEvent with the ScanEndpointCallback. When the callback is null,
 * both events are dropped without posting anything.
 */
package com.huawei.hms.nearby;

import android.os.Message;
import android.os.RemoteException;

import com.huawei.hms.nearby.discovery.IScanEndpointCallback;
import com.huawei.hms.nearby.discovery.ScanEndpointCallback;
import com.huawei.hms.nearby.discovery.ScanEndpointInfo;
import com.huawei.hms.nearby.discovery.internal.DiscoveryEngineCallbackHandler;

public class ScanEndpointCallbackWrapper extends IScanEndpointCallback.ScanEndpointCallbackStub {

    private ScanEndpointCallback callback;

    private DiscoveryEngineCallbackHandler handler;

    public ScanEndpointCallbackWrapper(DiscoveryEngineCallbackHandler handler, ScanEndpointCallback callback) {
        if (callback == null) {
            Logger.warn("ScanEndpointCallbackWrapper", "ScanEndpointCallback is null");
        }
        this.callback = callback;
        this.handler = handler;
    }

    private Message createMessage(int arg1) {
        Message message = new Message();
        message.what = 3;
        message.arg1 = arg1;
        return message;
    }

    /**
     * The discovered info travels in the ScanEvent; onEndpointLost sends null info instead.
     */
    @Override
    public void onEndpointFound(String endpointId, ScanEndpointInfo discoveredEndpointInfo) {
        if (this.callback != null) {
            Message message = createMessage(1);
            message.obj = new ScanEvent(callback, endpointId, discoveredEndpointInfo);
            handler.sendMessage(message);
        }
    }

    @Override
    public void onEndpointLost(String endpointId) throws RemoteException {
        if (this.callback != null) {
            Message message = createMessage(2);
            message.obj = new ScanEvent(callback, endpointId, null);
            handler.sendMessage(message);
        }
    }

    /**
     * Holds one scan event's callback, endpoint id and, for a found endpoint only, its info, for
     * the handler to read.
     */
    public static class ScanEvent {

        private ScanEndpointCallback callback;

        private ScanEndpointInfo info;

        private String endpointId;

        public ScanEvent(ScanEndpointCallback callback, String endpointId, ScanEndpointInfo info) {
            this.callback = callback;
            this.endpointId = endpointId;
            this.info = info;
        }

        public ScanEndpointCallback getCallback() {
            return callback;
        }

        public ScanEndpointInfo getInfo() {
            return info;
        }

        public String getEndpointId() {
            return endpointId;
        }
    }
}
