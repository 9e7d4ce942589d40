/*
 * Carries the caller's BaseCallback through a getScenarioAbilityProfile request and serves as the
 * binder stub that receives the service's answer.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;

class ScenarioAbilityProfileResultCallback extends ICommCallback.Stub {
    public final AiLifeProxyScenarioManager manager;
    public final BaseCallback callback;

    public ScenarioAbilityProfileResultCallback(AiLifeProxyScenarioManager aiLifeProxyScenarioManager, BaseCallback cb) {
        this.manager = aiLifeProxyScenarioManager;
        this.callback = cb;
    }

    @Override
    public void onResult(String requestId, int code, String msg, String result) {
        this.callback.onResult(code, msg, result);
    }
}
