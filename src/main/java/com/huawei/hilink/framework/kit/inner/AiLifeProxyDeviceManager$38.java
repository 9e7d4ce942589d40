/*
 * Turns a remote ICommCallback result into a HiLinkDeviceEntity for a caller's BaseCallback,
 * passing the error code and message through untouched alongside the parsed data.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

class AiLifeProxyDeviceManager$38 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback baseCallback;

    public AiLifeProxyDeviceManager$38(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.baseCallback = baseCallback;
    }

    @Override
    public void onResult(String Str, int errorCode, String message, String data) throws RemoteException {
        // The data string is parsed on every call, success or failure, and the caller receives
        // whatever JsonUtil.parseObject returns; Str is dropped.
        this.baseCallback.onResult(errorCode, message, JsonUtil.parseObject(data, HiLinkDeviceEntity.class));
    }
}
