/*
 * Relays a BaseCallback<String> outcome to the binder's notifyCallback, paired with the binder and
 * ICommCallback captured at construction.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

class SendQuickLinkCommandCallback implements BaseCallback<String> {
    /**
     * Final references: an instance cannot be pointed at another binder or callback after
     * creation.
     */
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    public SendQuickLinkCommandCallback(AiLifeCoreServiceBinder binder, ICommCallback callback) {
        this.binder = binder;
        this.callback = callback;
    }

    /**
     * All three values are relayed in received order.
     */
    @Override
    public void onResult(int errCode, String msg, String result) {
        AiLifeCoreServiceBinder.notifyCallback(this.binder, this.callback, errCode, msg, result);
    }
}
