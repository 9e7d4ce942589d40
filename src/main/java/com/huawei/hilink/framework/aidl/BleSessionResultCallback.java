/*
 * Forwards a BaseCallback<String> session result through notifyCallbackWithTag, tagging it with
 * the device MAC given at construction.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

class BleSessionResultCallback implements BaseCallback<String> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;
    /**
     * Fixed per instance; the same MAC tags every result this object forwards, whatever the result
     * carries.
     */
    public final String mac;

    public BleSessionResultCallback(AiLifeCoreServiceBinder binder, ICommCallback callback, String mac) {
        this.binder = binder;
        this.callback = callback;
        this.mac = mac;
    }

    @Override
    public void onResult(int resultCode, String msg, String result) {
        AiLifeCoreServiceBinder.notifyCallbackWithTag(this.binder, this.callback, this.mac, resultCode, msg, result);
    }
}
