/*
 * Turns BLE connection and descriptor-write events into ICommCallback results via the binder's
 * notifyCallback. A successful connect sends nothing, so the caller's answer then comes from
 * onDescriptorWrite, while a failed connect reports code -1 with the message connect fail at once.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.BleDeviceEventListener;

class CharacteristicNotificationListener implements BleDeviceEventListener {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    public CharacteristicNotificationListener(AiLifeCoreServiceBinder binder, ICommCallback callback) {
        this.binder = binder;
        this.callback = callback;
    }

    @Override
    public void onConnectStatus(boolean success) {
        Log.info(true, "AiLifeCoreServiceBinder", "connect ble result : ", Boolean.valueOf(success));
        if (!success) {
            AiLifeCoreServiceBinder.notifyCallback(this.binder, this.callback, -1, "connect fail", "");
        }
    }

    @Override
    public void onDescriptorWrite(String deviceMac, int status) {
        Log.info(true, "AiLifeCoreServiceBinder", "onDescriptorWrite ble status : ", Integer.valueOf(status));
        // Status 0 maps to code 0; any other status, such as 133, becomes -1, and both cases send
        // an empty message and result.
        if (status == 0) {
            AiLifeCoreServiceBinder.notifyCallback(this.binder, this.callback, 0, "", "");
        } else {
            AiLifeCoreServiceBinder.notifyCallback(this.binder, this.callback, -1, "", "");
        }
    }
}
