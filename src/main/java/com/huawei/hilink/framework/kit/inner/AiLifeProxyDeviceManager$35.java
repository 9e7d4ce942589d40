/*
 * Relays a cross-process ICommCallback reply to a RequestCallback. Only the error code and the
 * third argument, used as the payload, are kept.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.RequestCallback;

class AiLifeProxyDeviceManager$35 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final RequestCallback requestCallback;

    public AiLifeProxyDeviceManager$35(AiLifeProxyDeviceManager manager, RequestCallback requestCallback) {
        this.manager = manager;
        this.requestCallback = requestCallback;
    }

    @Override
    public void onResult(String requestID, int errorCode, String data, String extra) throws RemoteException {
        // The first and fourth arguments are dropped. The payload is forwarded whatever the error
        // code is.
        this.requestCallback.onResult(errorCode, data);
    }
}
