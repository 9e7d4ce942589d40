/*
 * Relays a cross-process ICommCallback reply to a RequestCallback, keeping only the error code and
 * the third argument as the result payload.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.RequestCallback;

class AiLifeProxyDeviceManager$41 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final RequestCallback requestCallback;

    public AiLifeProxyDeviceManager$41(AiLifeProxyDeviceManager manager, RequestCallback requestCallback) {
        this.manager = manager;
        this.requestCallback = requestCallback;
    }

    @Override
    public void onResult(String requestID, int errorCode, String data, String extra) throws RemoteException {
        // The first and last arguments are not forwarded. The payload goes out unchecked for any
        // error code.
        this.requestCallback.onResult(errorCode, data);
    }
}
