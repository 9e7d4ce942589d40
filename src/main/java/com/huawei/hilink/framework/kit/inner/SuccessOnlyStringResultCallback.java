/*
 * Wraps a caller's BaseCallback in a LargeClientCallback so the caller sees the data string only
 * when the operation succeeded, with error code and message always passed through.
 */
package com.huawei.hilink.framework.kit.inner;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.callback.LargeClientCallback;

class SuccessOnlyStringResultCallback extends LargeClientCallback {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback baseCallback;

    public SuccessOnlyStringResultCallback(AiLifeProxyDeviceManager manager, BaseCallback baseCallback) {
        this.manager = manager;
        this.baseCallback = baseCallback;
    }

    @Override
    public void onResult(int errorCode, String message, String data) {
        // Only errorCode 0 counts as success: a result of (5, message, data) reaches the caller as
        // (5, message, null), so data on a failure is dropped.
        if (errorCode != 0) {
            this.baseCallback.onResult(errorCode, message, null);
        } else {
            this.baseCallback.onResult(errorCode, message, data);
        }
    }
}
