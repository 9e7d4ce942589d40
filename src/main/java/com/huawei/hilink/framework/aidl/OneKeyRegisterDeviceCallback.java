/*
 * Forwards a BaseCallback<Object> result to the binder's notifyCallback, together with the binder
 * and ICommCallback stored at construction.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

class OneKeyRegisterDeviceCallback implements BaseCallback<Object> {
    /**
     * Both references are final and set once, so each instance serves a single ICommCallback.
     */
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    public OneKeyRegisterDeviceCallback(AiLifeCoreServiceBinder binder, ICommCallback callback) {
        this.binder = binder;
        this.callback = callback;
    }

    /**
     * The Object result is passed on as is, with no string conversion.
     */
    @Override
    public void onResult(int resultCode, String msg, Object result) {
        AiLifeCoreServiceBinder.notifyCallback(this.binder, this.callback, resultCode, msg, result);
    }
}
