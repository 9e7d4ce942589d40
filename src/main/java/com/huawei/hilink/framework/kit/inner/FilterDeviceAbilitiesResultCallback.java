/*
 * Holds the caller's BaseCallback while getAbilitiesForFilterDevices runs in the service, which
 * answers through this binder stub.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;

class FilterDeviceAbilitiesResultCallback extends ICommCallback.Stub {
    public final AiLifeProxyScenarioManager manager;
    public final BaseCallback callback;

    public FilterDeviceAbilitiesResultCallback(AiLifeProxyScenarioManager aiLifeProxyScenarioManager, BaseCallback cb) {
        this.manager = aiLifeProxyScenarioManager;
        this.callback = cb;
    }

    @Override
    public void onResult(String requestId, int code, String msg, String result) {
        this.callback.onResult(code, msg, result);
    }
}
