/*
 * Adapts a remote ICommCallback reply to a RequestCallback by passing on the code and message and
 * discarding the rest.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.RequestCallback;

class AiLifeProxyDeviceManager$8 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final RequestCallback callback;

    public AiLifeProxyDeviceManager$8(AiLifeProxyDeviceManager aiLifeProxyDeviceManager, RequestCallback cb) {
        this.manager = aiLifeProxyDeviceManager;
        this.callback = cb;
    }

    /**
     * The result string is never read here. Callers that need a payload must use a callback type
     * that carries one.
     */
    @Override
    public void onResult(String requestId, int code, String msg, String result) throws RemoteException {
        this.callback.onResult(code, msg);
    }
}
