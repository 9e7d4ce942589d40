/*
 * Logs the code and message of a BaseCallback<String> result, then hands code, message and string
 * result to the binder's notifyCallback.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

class ScanWifiListCallback implements BaseCallback<String> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    public ScanWifiListCallback(AiLifeCoreServiceBinder binder, ICommCallback callback) {
        this.binder = binder;
        this.callback = callback;
    }

    @Override
    public void onResult(int errCode, String msg, String result) {
        // The result string itself is left out of the log; only code and message are recorded.
        Log.info(true, "AiLifeCoreServiceBinder", "scanWifiList errCode ", Integer.valueOf(errCode), ", msg ", msg);
        AiLifeCoreServiceBinder.notifyCallback(this.binder, this.callback, errCode, msg, result);
    }
}
