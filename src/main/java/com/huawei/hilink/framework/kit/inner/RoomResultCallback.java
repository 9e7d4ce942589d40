/*
 * Acts as the binder-side ICommCallback stub for a single-room request. It parses the reply JSON
 * into one RoomCloudEntity and passes it, with the error code and message, to the caller's
 * BaseCallback.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.RoomCloudEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

class RoomResultCallback extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public RoomResultCallback(AiLifeProxyDeviceManager manager, BaseCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override // com.huawei.hilink.framework.aidl.ICommCallback
    public void onResult(String key, int errCode, String errMsg, String result) throws RemoteException {
        // The key is ignored and errCode is not checked, so the text is parsed as one
        // RoomCloudEntity on every reply.
        RoomCloudEntity cloudEntity = JsonUtil.parseObject(result, RoomCloudEntity.class);
        this.callback.onResult(errCode, errMsg, cloudEntity);
    }
}
