/*
 * Receives the device-card-list reply through the LargeClientCallback path and does no work of its
 * own. It passes the error code, message and raw result, together with the caller's BaseCallback,
 * to AiLifeProxyDeviceManager.notifyDeviceCardList.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.LargeClientCallback;

class DeviceCardListResultCallback extends LargeClientCallback {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    /**
     * Both references are stored as given and are read only when a reply arrives.
     */
    public DeviceCardListResultCallback(AiLifeProxyDeviceManager manager, BaseCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override // com.huawei.hilink.framework.kit.callback.LargeClientCallback
    public void onResult(int errCode, String errMsg, String result) {
        // Parsing and delivery are left to the manager's notifyDeviceCardList, with the caller's
        // callback.
        this.manager.notifyDeviceCardList(errCode, errMsg, result, this.callback);
    }
}
