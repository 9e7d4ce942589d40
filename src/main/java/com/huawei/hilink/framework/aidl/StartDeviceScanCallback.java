/*
 * Passes each BaseCallback<String> result to AiLifeCoreServiceBinder.notifyCallback with the
 * stored binder and ICommCallback.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

class StartDeviceScanCallback implements BaseCallback<String> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    public StartDeviceScanCallback(AiLifeCoreServiceBinder binder, ICommCallback callback) {
        this.binder = binder;
        this.callback = callback;
    }

    @Override
    public void onResult(int errCode, String msg, String result) {
        // Repeated calls are each forwarded; nothing here limits a scan to a single result.
        AiLifeCoreServiceBinder.notifyCallback(this.binder, this.callback, errCode, msg, result);
    }
}
