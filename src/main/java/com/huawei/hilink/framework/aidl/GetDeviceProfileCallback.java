/*
 * Turns a BaseCallback<String> profile result into an ICommCallback notification, but decides the
 * status from the data alone and hands it to AiLifeCoreServiceBinder.forwardNotify.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

class GetDeviceProfileCallback implements BaseCallback<String> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    /**
     * Binder and callback are final, set only here, and reused by each onResult call.
     */
    public GetDeviceProfileCallback(AiLifeCoreServiceBinder aiLifeCoreServiceBinder, ICommCallback iCommCallback) {
        this.binder = aiLifeCoreServiceBinder;
        this.callback = iCommCallback;
    }

    @Override
    public void onResult(int code, String error, String data) {
        if (data != null) {
            AiLifeCoreServiceBinder.forwardNotify(this.binder, this.callback, 0, "", data);
        } else {
            AiLifeCoreServiceBinder.forwardNotify(this.binder, this.callback, -1, "", "");
        }
    }
}
