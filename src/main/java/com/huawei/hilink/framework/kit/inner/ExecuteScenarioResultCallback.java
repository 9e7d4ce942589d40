/*
 * Holds the caller's BaseCallback while executeScenario runs remotely and acts as the binder stub
 * through which the service reports the outcome.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;

class ExecuteScenarioResultCallback extends ICommCallback.Stub {
    public final AiLifeProxyScenarioManager manager;
    public final BaseCallback callback;

    public ExecuteScenarioResultCallback(AiLifeProxyScenarioManager aiLifeProxyScenarioManager, BaseCallback cb) {
        this.manager = aiLifeProxyScenarioManager;
        this.callback = cb;
    }

    @Override
    public void onResult(String requestId, int code, String msg, String result) {
        this.callback.onResult(code, msg, result);
    }
}
