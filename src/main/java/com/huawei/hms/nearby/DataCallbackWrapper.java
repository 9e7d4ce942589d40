/*
 * Relays data-transfer callbacks that arrive through the IDataCallback stub to a
 * DiscoveryEngineCallbackHandler, which then drives the user's DataCallback. Each onData or
 * onStateUpdate call is dropped if the wrapped callback or any argument is null. Otherwise it is
 * packed into a CallbackEvent and sent as a Message whose arg1 tells the two kinds apart.
 */
package com.huawei.hms.nearby;

import android.os.Message;
import android.os.RemoteException;

import com.huawei.hms.nearby.discovery.internal.DiscoveryEngineCallbackHandler;
import com.huawei.hms.nearby.transfer.Data;
import com.huawei.hms.nearby.transfer.DataCallback;
import com.huawei.hms.nearby.transfer.IDataCallback;
import com.huawei.hms.nearby.transfer.TransferStateUpdate;

public class DataCallbackWrapper extends IDataCallback.DataCallbackStub {

    private DataCallback dataCallback;
    private DiscoveryEngineCallbackHandler handler;

    /**
     * Every message shares what = 2, and arg1 carries the kind: 1 for received data, 2 for a
     * transfer state update. The handler must therefore read arg1 to pick the event kind.
     */
    private Message createMessage(int code) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = code;
        return msg;
    }

    /**
     * A null callback is only logged; the wrapper is still built, and both callbacks then return
     * without sending anything.
     */
    public DataCallbackWrapper(DiscoveryEngineCallbackHandler hander, DataCallback callback) {
        if (null == callback) {
            Logger.warn("DataCallbackWrapper", "DataCallback is null");
        }
        dataCallback = callback;
        this.handler = hander;
    }

    @Override
    public void onData(String endpointId, Data data) throws RemoteException {
        if (null == dataCallback) {
            return;
        }

        if (null == endpointId || null == data) {
            return;
        }
        Message msg = createMessage(1);
        msg.obj = new CallbackEvent(dataCallback, endpointId, data, null);
        handler.sendMessage(msg);

    }

    @Override
    public void onStateUpdate(String endpointId, TransferStateUpdate transferStateUpdate) throws RemoteException {
        if (null == dataCallback) {
            return;
        }
        if (null == endpointId || null == transferStateUpdate) {
            return;
        }
        Message msg = createMessage(2);
        // Data is null for state-update events, so the receiver must read getUpdate rather than
        // getData.
        msg.obj = new CallbackEvent(dataCallback, endpointId, null, transferStateUpdate);
        handler.sendMessage(msg);

    }

    /**
     * Carrier stored in Message.obj. For events built by this class, exactly one of data and
     * update is non-null, matching arg1.
     */
    public static class CallbackEvent {
        private TransferStateUpdate update;
        private Data data;
        private String endpointId;

        private DataCallback callback;

        public CallbackEvent(DataCallback callback, String endpointId, Data data, TransferStateUpdate update) {
            this.callback = callback;
            this.endpointId = endpointId;
            this.data = data;
            this.update = update;
        }

        public Data getData() {
            return data;
        }

        public DataCallback getCallback() {
            return callback;
        }

        public TransferStateUpdate getUpdate() {
            return update;
        }

        public String getEndpointId() {
            return endpointId;
        }

    }


}
