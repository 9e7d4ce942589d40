/*
 * Adapts a BaseCallback<Object> to an ICommCallback: onResult forwards its code, error and result,
 * unaltered, through AiLifeCoreServiceBinder.forwardNotify with the stored binder.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

class DeleteDeviceCallback implements BaseCallback<Object> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    /**
     * The two captured references are the only state; onResult reuses them on each call without
     * null checks.
     */
    public DeleteDeviceCallback(AiLifeCoreServiceBinder aiLifeCoreServiceBinder, ICommCallback iCommCallback) {
        this.binder = aiLifeCoreServiceBinder;
        this.callback = iCommCallback;
    }

    @Override
    public void onResult(int code, String error, Object result) {
        AiLifeCoreServiceBinder.forwardNotify(this.binder, this.callback, code, error, result);
    }
}
