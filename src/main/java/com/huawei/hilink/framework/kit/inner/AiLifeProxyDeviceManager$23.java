/*
 * Passes an ICommCallback reply's status, errCode and errMsg, on to the caller's RequestCallback.
 * The key and result parameters play no part.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.RequestCallback;

class AiLifeProxyDeviceManager$23 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final RequestCallback callback;

    public AiLifeProxyDeviceManager$23(AiLifeProxyDeviceManager manager, RequestCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override // com.huawei.hilink.framework.aidl.ICommCallback
    public void onResult(String key, int errCode, String errMsg, String result) throws RemoteException {
        // No data is extracted, so a non-empty result string sent by the service is simply lost
        // here.
        this.callback.onResult(errCode, errMsg);
    }
}
