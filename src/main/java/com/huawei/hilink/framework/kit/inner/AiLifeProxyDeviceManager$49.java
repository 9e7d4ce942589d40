package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;

class AiLifeProxyDeviceManager$49 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback baseCallback;

    public AiLifeProxyDeviceManager$49(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.baseCallback = baseCallback;
    }

    @Override
    public void onResult(String sessionId, int errorCode, String message, String data) throws RemoteException {
        // The result goes to the static processCallbackResult with this manager passed explicitly.
        // sessionId is not forwarded, so that method never receives it.
        AiLifeProxyDeviceManager.processCallbackResult(this.manager, errorCode, message, data, this.baseCallback);
    }
}
