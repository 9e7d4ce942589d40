/*
 * Logs the code and message of a BaseCallback<Object> result and then forwards code, message and
 * result to AiLifeCoreServiceBinder.notifyCallback.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

class SetNfcRelationWithThirdDevIdCallback implements BaseCallback<Object> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    public SetNfcRelationWithThirdDevIdCallback(AiLifeCoreServiceBinder binder, ICommCallback callback) {
        this.binder = binder;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String msg, Object result) {
        // Logging happens before forwarding, so the entry is written even if notifyCallback
        // throws; the Object result is not logged.
        Log.info(true, "AiLifeCoreServiceBinder", "setNfcRelationWithThirdDevId result, code: ", Integer.valueOf(code), " msg: ", msg);
        AiLifeCoreServiceBinder.notifyCallback(this.binder, this.callback, code, msg, result);
    }
}
