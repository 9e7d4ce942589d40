/*
 * Hands a BaseCallback<String> result straight to AiLifeCoreServiceBinder.notifyCallback, bound to
 * the binder and ICommCallback given at construction.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

class ConnectQuickLinkCallback implements BaseCallback<String> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    public ConnectQuickLinkCallback(AiLifeCoreServiceBinder binder, ICommCallback callback) {
        this.binder = binder;
        this.callback = callback;
    }

    @Override
    public void onResult(int errCode, String msg, String result) {
        // Code, message and result keep their order and values.
        AiLifeCoreServiceBinder.notifyCallback(this.binder, this.callback, errCode, msg, result);
    }
}
