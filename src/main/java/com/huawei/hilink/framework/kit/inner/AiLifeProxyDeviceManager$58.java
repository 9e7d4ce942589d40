/*
 * Relays a cross-process ICommCallback reply to a BaseCallback, forwarding the error code, message
 * and raw data string unchanged.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;

class AiLifeProxyDeviceManager$58 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback baseCallback;

    public AiLifeProxyDeviceManager$58(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.baseCallback = baseCallback;
    }

    @Override
    public void onResult(String requestId, int errorCode, String message, String data) {
        // requestId is dropped. Data is handed over for any error code, and this override declares
        // no RemoteException.
        this.baseCallback.onResult(errorCode, message, data);
    }
}
