/*
 * Handles a member-list reply on the LargeClientCallback path. It parses the result JSON into a
 * list of MemberInfoEntity and passes it, with the error code and message, to the caller's
 * BaseCallback.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.LargeClientCallback;
import com.huawei.hilink.framework.kit.entity.MemberInfoEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

class MemberListResultCallback extends LargeClientCallback {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public MemberListResultCallback(AiLifeProxyDeviceManager manager, BaseCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override // com.huawei.hilink.framework.kit.callback.LargeClientCallback
    public void onResult(int errCode, String errMsg, String result) {
        // The code is not checked before parsing, so a failed reply's text is also handed to
        // parseArray. The caller sees errCode beside whatever that returns.
        this.callback.onResult(errCode, errMsg, JsonUtil.parseArray(result, MemberInfoEntity.class));
    }
}
