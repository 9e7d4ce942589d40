/*
 * Forwards a BaseCallback<Object> result to AiLifeCoreServiceBinder.notifyCallback with the binder
 * and ICommCallback fixed at construction.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

class GetDeviceGuestStrategyCallback implements BaseCallback<Object> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    public GetDeviceGuestStrategyCallback(AiLifeCoreServiceBinder binder, ICommCallback callback) {
        this.binder = binder;
        this.callback = callback;
    }

    @Override
    public void onResult(int errorCode, String msg, Object result) {
        // The Object result is passed on without a cast or check, so its type is whatever the
        // producer sent.
        AiLifeCoreServiceBinder.notifyCallback(this.binder, this.callback, errorCode, msg, result);
    }
}
