/*
 * Reports the result of BLE initialisation to the ICommCallback through the binder's
 * notifyCallback.
 */
package com.huawei.hilink.framework.aidl;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.BleInitListener;

class ConnectBleListener implements BleInitListener {
    public final AiLifeCoreServiceBinder binder;
    public final ICommCallback callback;

    public ConnectBleListener(AiLifeCoreServiceBinder binder, ICommCallback callback) {
        this.binder = binder;
        this.callback = callback;
    }

    @Override
    public void onInitBle(boolean success) {
        Log.info(true, "AiLifeCoreServiceBinder", "connect ble result : ", Boolean.valueOf(success));
        // true becomes code 0 with ble connect success, false becomes -1 with ble connect fail;
        // the result string is empty either way.
        if (success) {
            AiLifeCoreServiceBinder.notifyCallback(this.binder, this.callback, 0, "ble connect success", "");
        } else {
            AiLifeCoreServiceBinder.notifyCallback(this.binder, this.callback, -1, "ble connect fail", "");
        }
    }
}
