/*
 * Handles a member-device-list reply on the LargeClientCallback path. It parses the result JSON
 * into a list of MemberDeviceEntity and passes it, with the error code and message, to the
 * caller's BaseCallback.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.LargeClientCallback;
import com.huawei.hilink.framework.kit.entity.MemberDeviceEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

class MemberDeviceListResultCallback extends LargeClientCallback {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public MemberDeviceListResultCallback(AiLifeProxyDeviceManager manager, BaseCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override // com.huawei.hilink.framework.kit.callback.LargeClientCallback
    public void onResult(int errCode, String errMsg, String result) {
        // Unlike the device-list handler, this one does not branch on errCode. Parsing runs for
        // every reply, so callers should check the code first.
        this.callback.onResult(errCode, errMsg, JsonUtil.parseArray(result, MemberDeviceEntity.class));
    }
}
