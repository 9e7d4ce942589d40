/*
 * Relays a cross-process ICommCallback reply to a RequestCallback, keeping the error code and the
 * third argument as the delivered payload.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.RequestCallback;

class AiLifeProxyDeviceManager$47 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final RequestCallback requestCallback;

    public AiLifeProxyDeviceManager$47(AiLifeProxyDeviceManager manager, RequestCallback requestCallback) {
        this.manager = manager;
        this.requestCallback = requestCallback;
    }

    @Override
    public void onResult(String requestID, int errorCode, String data, String extra) throws RemoteException {
        // The first and fourth arguments are dropped. The payload is forwarded without checking
        // errorCode.
        this.requestCallback.onResult(errorCode, data);
    }
}
