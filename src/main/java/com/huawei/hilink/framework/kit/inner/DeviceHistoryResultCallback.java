/*
 * Binds a caller's BaseCallback to its AiLifeProxyDeviceManager so a remote ICommCallback result
 * can be handled there; nothing is parsed here and the raw data string travels on unchanged.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;

class DeviceHistoryResultCallback extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    /**
     * Held only to be handed to the manager, which decides what it receives.
     */
    public final BaseCallback baseCallback;

    public DeviceHistoryResultCallback(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.baseCallback = baseCallback;
    }

    @Override
    public void onResult(String sessionId, int errorCode, String message, String data) throws RemoteException {
        // The result goes to the manager's notifyDeviceHistory. sessionId is not forwarded.
        this.manager.notifyDeviceHistory(errorCode, message, data, this.baseCallback);
    }
}
