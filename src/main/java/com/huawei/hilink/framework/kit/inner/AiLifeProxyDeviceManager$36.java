/*
 * Relays a cross-process ICommCallback reply to a BaseCallback, handing over the error code,
 * message and raw data string unchanged.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;

class AiLifeProxyDeviceManager$36 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback baseCallback;

    public AiLifeProxyDeviceManager$36(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.baseCallback = baseCallback;
    }

    @Override
    public void onResult(String Str, int errorCode, String message, String data) throws RemoteException {
        // The first argument is ignored. The data is forwarded even when errorCode is nonzero,
        // with no parsing or nulling.
        this.baseCallback.onResult(errorCode, message, data);
    }
}
