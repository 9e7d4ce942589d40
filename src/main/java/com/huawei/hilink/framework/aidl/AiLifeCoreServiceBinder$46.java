/*
 * Adapts a String BaseCallback into a call to AiLifeCoreServiceBinder.notifyCallback, forwarding
 * the binder, stored ICommCallback, error code, message and result string exactly as received.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

class AiLifeCoreServiceBinder$46 implements BaseCallback<String> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    public AiLifeCoreServiceBinder$46(AiLifeCoreServiceBinder binder, ICommCallback callback) {
        this.binder = binder;
        this.callback = callback;
    }

    @Override
    public void onResult(int errCode, String msg, String result) {
        AiLifeCoreServiceBinder.notifyCallback(this.binder, this.callback, errCode, msg, result);
    }
}
