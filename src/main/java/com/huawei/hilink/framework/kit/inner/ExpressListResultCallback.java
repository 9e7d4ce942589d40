package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.express.ExpressInfoEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

class ExpressListResultCallback extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback baseCallback;

    public ExpressListResultCallback(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.baseCallback = baseCallback;
    }

    @Override
    public void onResult(String sessionId, int errorCode, String message, String data) throws RemoteException {
        // data becomes a list of ExpressInfoEntity on every result, failed or not. The callback
        // receives what JsonUtil.parseArray returns, and sessionId is not forwarded.
        this.baseCallback.onResult(errorCode, message, JsonUtil.parseArray(data, ExpressInfoEntity.class));
    }
}
