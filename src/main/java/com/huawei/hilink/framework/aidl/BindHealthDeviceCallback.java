/*
 * Relays a BaseCallback<String> outcome to AiLifeCoreServiceBinder.notifyCallback, pairing it with
 * the binder and ICommCallback captured at construction.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

class BindHealthDeviceCallback implements BaseCallback<String> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    public BindHealthDeviceCallback(AiLifeCoreServiceBinder binder, ICommCallback callback) {
        this.binder = binder;
        this.callback = callback;
    }

    @Override
    public void onResult(int errCode, String msg, String result) {
        // Error code, message and result pass through untouched; nothing is logged or filtered
        // here.
        AiLifeCoreServiceBinder.notifyCallback(this.binder, this.callback, errCode, msg, result);
    }
}
