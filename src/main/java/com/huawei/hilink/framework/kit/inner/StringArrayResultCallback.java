/*
 * Binds a caller's BaseCallback to its AiLifeProxyDeviceManager so a remote ICommCallback result
 * is handled by the manager; no parsing happens here, the raw data string goes on untouched.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;

class StringArrayResultCallback extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    /**
     * Not called here; the manager receives it and decides what is delivered.
     */
    public final BaseCallback baseCallback;

    public StringArrayResultCallback(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.baseCallback = baseCallback;
    }

    @Override
    public void onResult(String sessionId, int errorCode, String message, String data) throws RemoteException {
        // Handling is handed to the manager's notifyStringArray. sessionId is not forwarded to it.
        this.manager.notifyStringArray(errorCode, message, data, this.baseCallback);
    }
}
