/*
 * Delivers the answer to getScenarioList to the caller's BaseCallback. Unlike the other scenario
 * wrappers, it extends LargeClientCallback and its onResult receives no requestId.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.LargeClientCallback;
import com.huawei.hilink.framework.kit.log.Log;

class ScenarioListResultCallback extends LargeClientCallback {
    public final AiLifeProxyScenarioManager manager;
    public final BaseCallback callback;

    public ScenarioListResultCallback(AiLifeProxyScenarioManager aiLifeProxyScenarioManager, BaseCallback cb) {
        this.manager = aiLifeProxyScenarioManager;
        this.callback = cb;
    }

    @Override
    public void onResult(int code, String msg, String result) {
        Log.warn(true, AiLifeProxyScenarioManager.getTag(), "getScenarioList, code: ", Integer.valueOf(code), ", msg:", msg);
        this.callback.onResult(code, msg, result);
    }
}
