/*
 * Carries the caller's BaseCallback through a getScenarioSettings request and serves as the
 * ICommCallback binder stub the service answers through.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;

class ScenarioSettingsResultCallback extends ICommCallback.Stub {
    public final AiLifeProxyScenarioManager manager;
    public final BaseCallback callback;

    public ScenarioSettingsResultCallback(AiLifeProxyScenarioManager aiLifeProxyScenarioManager, BaseCallback cb) {
        this.manager = aiLifeProxyScenarioManager;
        this.callback = cb;
    }

    @Override
    public void onResult(String requestId, int code, String msg, String result) {
        this.callback.onResult(code, msg, result);
    }
}
