/*
 * Hands the status of an ICommCallback reply to a RequestCallback. Only errCode and errMsg are
 * passed on; the key and the result string are discarded.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.RequestCallback;

class AiLifeProxyDeviceManager$18 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final RequestCallback callback;

    public AiLifeProxyDeviceManager$18(AiLifeProxyDeviceManager manager, RequestCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override // com.huawei.hilink.framework.aidl.ICommCallback
    public void onResult(String key, int errCode, String errMsg, String result) throws RemoteException {
        // The result payload is never read, so a change that needs data from this reply must
        // switch to a callback type that carries it.
        this.callback.onResult(errCode, errMsg);
    }
}
