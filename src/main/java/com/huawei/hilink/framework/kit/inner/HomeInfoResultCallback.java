package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.HomeInfoEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

class HomeInfoResultCallback extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback baseCallback;

    public HomeInfoResultCallback(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.baseCallback = baseCallback;
    }

    @Override
    public void onResult(String sessionId, int errorCode, String message, String data) throws RemoteException {
        // Parsing into a HomeInfoEntity runs regardless of errorCode, so failure payloads are
        // parsed too. The callback gets JsonUtil.parseObject's result, and sessionId is ignored.
        this.baseCallback.onResult(errorCode, message, JsonUtil.parseObject(data, HomeInfoEntity.class));
    }
}
