/*
 * Relays a cross-process ICommCallback reply to a RequestCallback, reducing the four reply values
 * to the error code and the third argument.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.RequestCallback;

class AiLifeProxyDeviceManager$39 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final RequestCallback requestCallback;

    public AiLifeProxyDeviceManager$39(AiLifeProxyDeviceManager manager, RequestCallback requestCallback) {
        this.manager = manager;
        this.requestCallback = requestCallback;
    }

    @Override
    public void onResult(String requestID, int errorCode, String data, String extra) throws RemoteException {
        // The first and fourth arguments are discarded. No success check comes before the payload
        // is handed on.
        this.requestCallback.onResult(errorCode, data);
    }
}
