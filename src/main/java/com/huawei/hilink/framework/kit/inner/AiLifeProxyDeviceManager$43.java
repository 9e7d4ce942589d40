/*
 * Bridges a remote ICommCallback result to a caller's BaseCallback, converting the JSON data
 * string into a HiLinkDeviceEntity and forwarding the error code and message unchanged.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

class AiLifeProxyDeviceManager$43 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback baseCallback;

    public AiLifeProxyDeviceManager$43(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.baseCallback = baseCallback;
    }

    @Override
    public void onResult(String Str, int errorCode, String message, String data) throws RemoteException {
        // Parsing happens regardless of errorCode, so the caller also gets a parse of any failure
        // payload; Str is not forwarded.
        this.baseCallback.onResult(errorCode, message, JsonUtil.parseObject(data, HiLinkDeviceEntity.class));
    }
}
