/*
 * Relays the string result of a BaseCallback to the ICommCallback held with its binder, by way of
 * AiLifeCoreServiceBinder.notifyCallback.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

class ConnectSpeakerBleDeviceCallback implements BaseCallback<String> {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    public ConnectSpeakerBleDeviceCallback(AiLifeCoreServiceBinder binder, ICommCallback callback) {
        this.binder = binder;
        this.callback = callback;
    }

    @Override
    public void onResult(int errorCode, String msg, String result) {
        // Errors are not handled here; a failing code goes out like any other.
        AiLifeCoreServiceBinder.notifyCallback(this.binder, this.callback, errorCode, msg, result);
    }
}
