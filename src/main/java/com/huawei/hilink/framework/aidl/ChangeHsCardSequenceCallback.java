/*
 * Passes a BaseCallback<String> outcome on to AiLifeCoreServiceBinder.notifyCallback along with
 * the binder and ICommCallback it was built with.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

class ChangeHsCardSequenceCallback implements BaseCallback<String> {
    /**
     * Binder and callback are final, so one instance always reports to the same ICommCallback.
     */
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    public ChangeHsCardSequenceCallback(AiLifeCoreServiceBinder binder, ICommCallback callback) {
        this.binder = binder;
        this.callback = callback;
    }

    /**
     * The status code, msg and result are relayed in order.
     */
    @Override
    public void onResult(int errCode, String msg, String result) {
        AiLifeCoreServiceBinder.notifyCallback(this.binder, this.callback, errCode, msg, result);
    }
}
