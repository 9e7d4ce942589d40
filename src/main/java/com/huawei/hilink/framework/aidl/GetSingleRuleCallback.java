/*
 * Bridges a BaseCallback typed to RuleInfoEntity to an ICommCallback, handing code, error and the
 * entity as received to AiLifeCoreServiceBinder.forwardNotify with the binder.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.rule.RuleInfoEntity;

class GetSingleRuleCallback implements BaseCallback<RuleInfoEntity> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    /**
     * The stored pair is final and shared across all onResult calls; neither is checked for null.
     */
    public GetSingleRuleCallback(AiLifeCoreServiceBinder aiLifeCoreServiceBinder, ICommCallback iCommCallback) {
        this.binder = aiLifeCoreServiceBinder;
        this.callback = iCommCallback;
    }

    @Override
    public void onResult(int code, String error, RuleInfoEntity ruleInfoEntity) {
        AiLifeCoreServiceBinder.forwardNotify(this.binder, this.callback, code, error, ruleInfoEntity);
    }
}
