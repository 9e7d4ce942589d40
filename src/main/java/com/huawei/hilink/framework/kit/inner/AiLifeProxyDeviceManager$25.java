/*
 * Forwards only the outcome of an ICommCallback reply to a RequestCallback. The error code and
 * message are kept, and the key and result string are discarded.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.RequestCallback;

class AiLifeProxyDeviceManager$25 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final RequestCallback callback;

    public AiLifeProxyDeviceManager$25(AiLifeProxyDeviceManager manager, RequestCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override // com.huawei.hilink.framework.aidl.ICommCallback
    public void onResult(String key, int errCode, String errMsg, String result) throws RemoteException {
        // The result payload is not read, so this reply is useful to the caller only as a success
        // or failure signal.
        this.callback.onResult(errCode, errMsg);
    }
}
