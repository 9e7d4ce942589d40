/*
 * Bridges a BaseCallback<String> result to an ICommCallback, handing code, error and result string
 * unchanged to AiLifeCoreServiceBinder.forwardNotify together with the binder.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

class DirectGetDevicesCallback implements BaseCallback<String> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    /**
     * The stored pair is the only state; onResult reads both on each call and performs no null
     * checks.
     */
    public DirectGetDevicesCallback(AiLifeCoreServiceBinder aiLifeCoreServiceBinder, ICommCallback iCommCallback) {
        this.binder = aiLifeCoreServiceBinder;
        this.callback = iCommCallback;
    }

    @Override
    public void onResult(int code, String error, String result) {
        AiLifeCoreServiceBinder.forwardNotify(this.binder, this.callback, code, error, result);
    }
}
