/*
 * Wraps a RequestCallback in an ICommCallback Binder stub, so the remote service's reply reaches
 * the caller as just a status code and message.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.RequestCallback;

class AiLifeProxyDeviceManager$6 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final RequestCallback callback;

    public AiLifeProxyDeviceManager$6(AiLifeProxyDeviceManager aiLifeProxyDeviceManager, RequestCallback cb) {
        this.manager = aiLifeProxyDeviceManager;
        this.callback = cb;
    }

    /**
     * The requestId and result arguments are dropped, so the RequestCallback sees only the status
     * pair.
     */
    @Override
    public void onResult(String requestId, int code, String msg, String result) throws RemoteException {
        this.callback.onResult(code, msg);
    }
}
