/*
 * Delivers a remote ICommCallback result to a caller's BaseCallback after parsing the JSON data
 * string into a HiLinkDeviceEntity; error code and message pass through unchanged.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

class AiLifeProxyDeviceManager$51 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback baseCallback;

    public AiLifeProxyDeviceManager$51(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.baseCallback = baseCallback;
    }

    @Override
    public void onResult(String Str, int errorCode, String message, String data) throws RemoteException {
        // Every call parses data, even when errorCode reports failure, and the caller gets
        // JsonUtil.parseObject's result directly; Str is discarded.
        this.baseCallback.onResult(errorCode, message, JsonUtil.parseObject(data, HiLinkDeviceEntity.class));
    }
}
