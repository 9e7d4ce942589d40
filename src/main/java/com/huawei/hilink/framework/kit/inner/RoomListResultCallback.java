/*
 * Handles a room-list reply on the LargeClientCallback path. It parses the result JSON into a list
 * of RoomCloudEntity and passes it, with the error code and message, to the caller's BaseCallback.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.LargeClientCallback;
import com.huawei.hilink.framework.kit.entity.RoomCloudEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

class RoomListResultCallback extends LargeClientCallback {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public RoomListResultCallback(AiLifeProxyDeviceManager manager, BaseCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override // com.huawei.hilink.framework.kit.callback.LargeClientCallback
    public void onResult(int errCode, String errMsg, String result) {
        // The reply is parsed as an array regardless of errCode. A single-room reply is handled
        // instead by the binder stub that uses parseObject.
        this.callback.onResult(errCode, errMsg, JsonUtil.parseArray(result, RoomCloudEntity.class));
    }
}
