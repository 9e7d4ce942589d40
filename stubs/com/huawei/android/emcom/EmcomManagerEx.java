// Stand-in for the EMUI system SDK's EmcomManagerEx (host system service for device connections):
// this machine has no such service, so getInstance answers null and callers skip it.
package com.huawei.android.emcom;

import android.emcom.IConnectCallback;

public class EmcomManagerEx {
    public static EmcomManagerEx getInstance() {
        return null;
    }

    public void notifyDeviceConnectState(String deviceId, String serviceType, String data) {
    }

    public int registerDeviceStateManagerCb(String deviceId, String serviceType, IConnectCallback callback) {
        return -1;
    }

    public int unRegisterDeviceStateManagerCb(String deviceId, String serviceType) {
        return -1;
    }
}
