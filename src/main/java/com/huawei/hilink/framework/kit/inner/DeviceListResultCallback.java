/*
 * Turns a device-list reply from the LargeClientCallback path into a list of HiLinkDeviceEntity
 * objects for the caller's BaseCallback. A failed reply is passed on without parsing.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.LargeClientCallback;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

class DeviceListResultCallback extends LargeClientCallback {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public DeviceListResultCallback(AiLifeProxyDeviceManager manager, BaseCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override // com.huawei.hilink.framework.kit.callback.LargeClientCallback
    public void onResult(int errCode, String errMsg, String result) {
        // A nonzero code counts as failure, so the result string is left unparsed. For example,
        // errCode 5 is delivered as (5, errMsg, null).
        if (errCode != 0) {
            this.callback.onResult(errCode, errMsg, null);
        } else {
            // Only code 0 reaches this branch. Here the JSON text is parsed into a list of
            // HiLinkDeviceEntity, and the code and message are passed along unchanged.
            this.callback.onResult(errCode, errMsg, JsonUtil.parseArray(result, HiLinkDeviceEntity.class));
        }
    }
}
