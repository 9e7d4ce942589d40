package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;

class LocalScanResultCallback extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public LocalScanResultCallback(AiLifeProxyDeviceManager aiLifeProxyDeviceManager, BaseCallback cb) {
        this.manager = aiLifeProxyDeviceManager;
        this.callback = cb;
    }

    @Override
    public void onResult(String requestId, int code, String msg, String result) throws RemoteException {
        // The raw result string is parsed as a JSON array of strings by the manager's
        // notifyStringList.
        this.manager.notifyStringList(code, msg, result, this.callback);
    }
}
