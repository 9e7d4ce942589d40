/*
 * Parses a LargeClientCallback reply into a list of HomeInfoEntity items and passes it, with the
 * error code and message, to the caller's BaseCallback.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.LargeClientCallback;
import com.huawei.hilink.framework.kit.entity.HomeInfoEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

class AiLifeProxyDeviceManager$30 extends LargeClientCallback {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public AiLifeProxyDeviceManager$30(AiLifeProxyDeviceManager manager, BaseCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override // com.huawei.hilink.framework.kit.callback.LargeClientCallback
    public void onResult(int errCode, String errMsg, String result) {
        // The result must be a JSON array for parseArray. There is no errCode check, so a failed
        // reply is parsed the same way as a successful one.
        this.callback.onResult(errCode, errMsg, JsonUtil.parseArray(result, HomeInfoEntity.class));
    }
}
