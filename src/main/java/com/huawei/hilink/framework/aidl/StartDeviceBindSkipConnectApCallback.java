/*
 * Hands a BaseCallback<String> result on to AiLifeCoreServiceBinder.notifyCallback, bound to the
 * binder and ICommCallback set at construction.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

class StartDeviceBindSkipConnectApCallback implements BaseCallback<String> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    public StartDeviceBindSkipConnectApCallback(AiLifeCoreServiceBinder binder, ICommCallback callback) {
        this.binder = binder;
        this.callback = callback;
    }

    @Override
    public void onResult(int errCode, String msg, String result) {
        // Success and failure take the same path; only the code tells them apart.
        AiLifeCoreServiceBinder.notifyCallback(this.binder, this.callback, errCode, msg, result);
    }
}
