/*
 * Adapts a remote ICommCallback result for a caller's BaseCallback by parsing the JSON data string
 * as an array of ThirdDeviceEntity, forwarding the error code and message unchanged.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.ThirdDeviceEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

class ThirdPartyDevIdResultCallback extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback baseCallback;

    public ThirdPartyDevIdResultCallback(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.baseCallback = baseCallback;
    }

    @Override
    public void onResult(String sessionId, int errorCode, String message, String data) throws RemoteException {
        // Parsing runs even when errorCode signals failure, and the caller gets
        // JsonUtil.parseArray's result directly; sessionId is not forwarded.
        this.baseCallback.onResult(errorCode, message, JsonUtil.parseArray(data, ThirdDeviceEntity.class));
    }
}
