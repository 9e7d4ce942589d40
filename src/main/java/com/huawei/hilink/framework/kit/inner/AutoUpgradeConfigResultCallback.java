/*
 * Converts a remote ICommCallback result into an AutoUpgradeEntity for a caller's BaseCallback, so
 * the caller receives the auto-upgrade configuration parsed from JSON with the original error code
 * and message.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.update.AutoUpgradeEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

class AutoUpgradeConfigResultCallback extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback baseCallback;

    public AutoUpgradeConfigResultCallback(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.baseCallback = baseCallback;
    }

    @Override
    public void onResult(String sessionId, int errorCode, String message, String data) throws RemoteException {
        // Parsing is unconditional, so failure payloads are parsed as well, and the caller gets
        // JsonUtil.parseObject's result as is; sessionId is not passed on.
        this.baseCallback.onResult(errorCode, message, JsonUtil.parseObject(data, AutoUpgradeEntity.class));
    }
}
