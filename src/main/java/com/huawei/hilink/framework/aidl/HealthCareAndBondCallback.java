/*
 * Passes a BaseCallback<String> outcome to the binder's notifyCallback, addressed to the
 * ICommCallback supplied when the object was created.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

class HealthCareAndBondCallback implements BaseCallback<String> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    public HealthCareAndBondCallback(AiLifeCoreServiceBinder binder, ICommCallback callback) {
        this.binder = binder;
        this.callback = callback;
    }

    @Override
    public void onResult(int errorCode, String msg, String result) {
        // No logging or mapping happens here; the code is relayed as received.
        AiLifeCoreServiceBinder.notifyCallback(this.binder, this.callback, errorCode, msg, result);
    }
}
