/*
 * Relays a BaseCallback<String> result to the binder's notifyCallback, addressed to the
 * ICommCallback kept from construction.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

class StartQuickLinkRegisterCallback implements BaseCallback<String> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    public StartQuickLinkRegisterCallback(AiLifeCoreServiceBinder binder, ICommCallback callback) {
        this.binder = binder;
        this.callback = callback;
    }

    @Override
    public void onResult(int resultCode, String msg, String result) {
        // The result code is forwarded as is, whether it signals success or failure.
        AiLifeCoreServiceBinder.notifyCallback(this.binder, this.callback, resultCode, msg, result);
    }
}
