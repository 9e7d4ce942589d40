package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

class ChangeHsCardSequenceCallback implements BaseCallback<String> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    public ChangeHsCardSequenceCallback(AiLifeCoreServiceBinder binder, ICommCallback callback) {
        this.binder = binder;
        this.callback = callback;
    }

    /**
     * The int parameter named result is the status code. It and responseStr are relayed in order.
     */
    @Override
    public void onResult(int result, String msg, String responseStr) {
        AiLifeCoreServiceBinder.notifyCallback(this.binder, this.callback, result, msg, responseStr);
    }
}
