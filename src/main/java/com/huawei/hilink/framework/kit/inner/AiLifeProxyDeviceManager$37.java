/*
 * Adapts a remote ICommCallback result for a caller's BaseCallback: onResult parses the JSON data
 * string into a ControlResponse and passes it on with the unchanged error code and message.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

class AiLifeProxyDeviceManager$37 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback baseCallback;

    public AiLifeProxyDeviceManager$37(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.baseCallback = baseCallback;
    }

    @Override
    public void onResult(String Str, int errorCode, String message, String data) throws RemoteException {
        // Parsing runs whatever errorCode is, so failure payloads are parsed as well; the first
        // string argument, Str, is not passed on.
        this.baseCallback.onResult(errorCode, message, JsonUtil.parseObject(data, ControlResponse.class));
    }
}
