/*
 * Records the code and message of a BaseCallback<Object> result in the log, then relays all three
 * values to the binder's notifyCallback.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

class SetNfcStatusCallback implements BaseCallback<Object> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    public SetNfcStatusCallback(AiLifeCoreServiceBinder binder, ICommCallback callback) {
        this.binder = binder;
        this.callback = callback;
    }

    @Override
    public void onResult(int errCode, String msg, Object result) {
        // The Object result is kept out of the log; only code and message are written.
        Log.info(true, "AiLifeCoreServiceBinder", "set nfc status result, code: ", Integer.valueOf(errCode), " msg: ", msg);
        AiLifeCoreServiceBinder.notifyCallback(this.binder, this.callback, errCode, msg, result);
    }
}
