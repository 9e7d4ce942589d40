/*
 * Adapts a remote ICommCallback result for a caller's BaseCallback by parsing the JSON data string
 * into a ControlResponse, keeping the error code and message exactly as they arrive.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

class AiLifeProxyDeviceManager$40 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback baseCallback;

    public AiLifeProxyDeviceManager$40(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.baseCallback = baseCallback;
    }

    @Override
    public void onResult(String Str, int errorCode, String message, String data) throws RemoteException {
        // No check on errorCode happens before parsing, so a failure payload is parsed into a
        // ControlResponse too; the Str argument never reaches the caller.
        this.baseCallback.onResult(errorCode, message, JsonUtil.parseObject(data, ControlResponse.class));
    }
}
