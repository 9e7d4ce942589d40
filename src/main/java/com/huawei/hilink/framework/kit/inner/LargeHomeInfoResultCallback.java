/*
 * Handles a home-info reply on the LargeClientCallback path. It parses the result JSON into one
 * HomeInfoEntity and passes it, with the error code and message, to the caller's BaseCallback.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.LargeClientCallback;
import com.huawei.hilink.framework.kit.entity.HomeInfoEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

class LargeHomeInfoResultCallback extends LargeClientCallback {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public LargeHomeInfoResultCallback(AiLifeProxyDeviceManager manager, BaseCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override // com.huawei.hilink.framework.kit.callback.LargeClientCallback
    public void onResult(int errCode, String errMsg, String result) {
        // The result is parsed without first checking errCode, so failed replies also go through
        // parseObject. Callers should read errCode before using the entity.
        this.callback.onResult(errCode, errMsg, JsonUtil.parseObject(result, HomeInfoEntity.class));
    }
}
