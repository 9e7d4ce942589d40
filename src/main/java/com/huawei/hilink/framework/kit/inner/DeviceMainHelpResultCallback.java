/*
 * Acts as the binder-side ICommCallback stub for a main-help request. It turns the reply's JSON
 * text into a MainHelpEntity and passes it, with the error code and message, to the caller's
 * BaseCallback.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.MainHelpEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

class DeviceMainHelpResultCallback extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public DeviceMainHelpResultCallback(AiLifeProxyDeviceManager manager, BaseCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override // com.huawei.hilink.framework.aidl.ICommCallback
    public void onResult(String key, int errCode, String errMsg, String result) throws RemoteException {
        // The key argument is dropped and errCode is not checked. The text is parsed as a
        // MainHelpEntity whatever the code, and the caller gets the code beside the parsed object.
        this.callback.onResult(errCode, errMsg, JsonUtil.parseObject(result, MainHelpEntity.class));
    }
}
