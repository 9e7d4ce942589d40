/*
 * Handles a rule-list reply on the LargeClientCallback path. A successful reply is handed to
 * RuleParseUtil, which builds the rule result for the caller's BaseCallback, while a failed reply
 * is passed on without parsing.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.LargeClientCallback;
import com.huawei.hilink.framework.kit.utils.RuleParseUtil;

class RuleListResultCallback extends LargeClientCallback {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public RuleListResultCallback(AiLifeProxyDeviceManager manager, BaseCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override // com.huawei.hilink.framework.kit.callback.LargeClientCallback
    public void onResult(int errCode, String errMsg, String result) {
        // Any code other than 0 is treated as failure, so the caller gets null and RuleParseUtil
        // is not called. For example, errCode 3 is delivered as (3, errMsg, null).
        if (errCode != 0) {
            this.callback.onResult(errCode, errMsg, null);
        } else {
            // Only code 0 reaches this branch. Here the JSON string is parsed by RuleParseUtil
            // rather than JsonUtil.
            this.callback.onResult(errCode, errMsg, RuleParseUtil.parseJsonStr2RuleEntity(result));
        }
    }
}
