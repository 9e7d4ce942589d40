/*
 * Relays an Object-typed BaseCallback result to the ICommCallback through
 * AiLifeCoreServiceBinder.notifyCallback, using the binder stored at construction.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

class HealthCareDataCallback implements BaseCallback<Object> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    public HealthCareDataCallback(AiLifeCoreServiceBinder binder, ICommCallback callback) {
        this.binder = binder;
        this.callback = callback;
    }

    @Override
    public void onResult(int errorCode, String msg, Object result) {
        // All three arguments are forwarded in received order with the stored binder in front.
        AiLifeCoreServiceBinder.notifyCallback(this.binder, this.callback, errorCode, msg, result);
    }
}
