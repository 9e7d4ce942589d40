/*
 * Bridges a BaseCallback carrying a list of strings to an ICommCallback; onResult forwards code,
 * error and the list unaltered via AiLifeCoreServiceBinder.forwardNotify with the stored binder.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

import java.util.List;

class StringListResultCallback implements BaseCallback<List<String>> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    /**
     * Binder and callback are final and reused by every onResult call.
     */
    public StringListResultCallback(AiLifeCoreServiceBinder aiLifeCoreServiceBinder, ICommCallback iCommCallback) {
        this.binder = aiLifeCoreServiceBinder;
        this.callback = iCommCallback;
    }

    @Override
    public void onResult(int code, String error, List<String> list) {
        AiLifeCoreServiceBinder.forwardNotify(this.binder, this.callback, code, error, list);
    }
}
