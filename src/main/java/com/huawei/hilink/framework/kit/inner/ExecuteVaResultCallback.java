/*
 * Carries the caller's BaseCallback through an executeVA request and is passed to the service as
 * an ICommCallback binder stub.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;

class ExecuteVaResultCallback extends ICommCallback.Stub {
    public final AiLifeProxyScenarioManager manager;
    public final BaseCallback callback;

    public ExecuteVaResultCallback(AiLifeProxyScenarioManager aiLifeProxyScenarioManager, BaseCallback cb) {
        this.manager = aiLifeProxyScenarioManager;
        this.callback = cb;
    }

    @Override
    public void onResult(String requestId, int code, String msg, String result) {
        this.callback.onResult(code, msg, result);
    }
}
