/*
 * Bridges an ICommCallback reply to a RequestCallback that reports only status: errCode and errMsg
 * are forwarded, while the key and the result string are both discarded.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.RequestCallback;

class AiLifeProxyDeviceManager$14 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final RequestCallback callback;

    public AiLifeProxyDeviceManager$14(AiLifeProxyDeviceManager manager, RequestCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override // com.huawei.hilink.framework.aidl.ICommCallback
    public void onResult(String key, int errCode, String errMsg, String result) throws RemoteException {
        // No parsing is done, so any result string the service sends never reaches the caller.
        this.callback.onResult(errCode, errMsg);
    }
}
