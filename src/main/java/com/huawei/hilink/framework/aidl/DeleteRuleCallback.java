/*
 * Logs the error code of a BaseCallback<Object> result and then forwards code, message and Object
 * result to the binder's notifyCallback.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

class DeleteRuleCallback implements BaseCallback<Object> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    public DeleteRuleCallback(AiLifeCoreServiceBinder binder, ICommCallback callback) {
        this.binder = binder;
        this.callback = callback;
    }

    @Override
    public void onResult(int errCode, String msg, Object result) {
        // Only the code is logged; the message and result go out without being written to the log.
        Log.info(true, "AiLifeCoreServiceBinder", "deleteRule error code: ", Integer.valueOf(errCode));
        AiLifeCoreServiceBinder.notifyCallback(this.binder, this.callback, errCode, msg, result);
    }
}
