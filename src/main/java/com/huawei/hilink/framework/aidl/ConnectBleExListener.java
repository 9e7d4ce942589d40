/*
 * Handles the outcome of a BLE connection and, on success, picks the follow-up step from the
 * bundle's serviceType. createSession and sts hand the device MAC, the id or the extras, plus the
 * ICommCallback, to the binder's createSession or processSts, so this listener sends no result
 * itself on those paths. Failures and unknown types answer directly through notifyCallbackWithTag
 * with the tag connect.
 */
package com.huawei.hilink.framework.aidl;

import android.os.Bundle;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeBundle;

import unnamed.BleDeviceEventListener;

class ConnectBleExListener implements BleDeviceEventListener {
    public final AiLifeCoreServiceBinder binder;
    public final SafeBundle bundle;
    public final ICommCallback callback;
    public final String deviceId;
    public final String deviceMac;
    public final Bundle extras;

    public ConnectBleExListener(AiLifeCoreServiceBinder binder, ICommCallback callback, SafeBundle bundle, String deviceMac, String deviceId, Bundle extras) {
        this.binder = binder;
        this.callback = callback;
        this.bundle = bundle;
        this.deviceMac = deviceMac;
        this.deviceId = deviceId;
        this.extras = extras;
    }

    @Override
    public void onConnectStatus(boolean success) {
        Log.info(true, "AiLifeCoreServiceBinder", "connect ble result : ", Boolean.valueOf(success));
        if (success) {
            // A null bundle counts as failure even though the link is up: code -1, message connect
            // fail.
            if (this.bundle == null) {
                AiLifeCoreServiceBinder.notifyCallbackWithTag(this.binder, this.callback, "connect", -1, "connect fail", "");
                return;
            }
            // A missing key falls back to createSession, so a bundle without serviceType still
            // opens a session.
            String serviceType = this.bundle.getString("serviceType", "createSession");
            if (serviceType.equals("createSession")) {
                AiLifeCoreServiceBinder.createSession(this.binder, this.deviceMac, this.deviceId, this.callback);
                return;
            } else if (serviceType.equals("sts")) {
                AiLifeCoreServiceBinder.processSts(this.binder, this.deviceMac, this.extras, this.callback);
                return;
            } else {
                // Example: serviceType ota is only logged and reported as code 0, connect success,
                // with no further step.
                Log.info(true, "AiLifeCoreServiceBinder", "not support service type ", serviceType);
                AiLifeCoreServiceBinder.notifyCallbackWithTag(this.binder, this.callback, "connect", 0, "connect success", "");
                return;
            }
        }
        AiLifeCoreServiceBinder.notifyCallbackWithTag(this.binder, this.callback, "connect", -1, "connect fail", "");
    }
}
