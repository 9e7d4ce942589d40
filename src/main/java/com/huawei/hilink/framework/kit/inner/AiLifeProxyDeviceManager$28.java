/*
 * Turns a LargeClientCallback reply into a list of HomeInfoEntity items parsed from the JSON
 * result and passes them, with the status, to the caller's BaseCallback.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.LargeClientCallback;
import com.huawei.hilink.framework.kit.entity.HomeInfoEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

class AiLifeProxyDeviceManager$28 extends LargeClientCallback {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public AiLifeProxyDeviceManager$28(AiLifeProxyDeviceManager manager, BaseCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override // com.huawei.hilink.framework.kit.callback.LargeClientCallback
    public void onResult(int errCode, String errMsg, String result) {
        // The result is expected to be a JSON array, and it is parsed on every reply because no
        // errCode check comes first.
        this.callback.onResult(errCode, errMsg, JsonUtil.parseArray(result, HomeInfoEntity.class));
    }
}
