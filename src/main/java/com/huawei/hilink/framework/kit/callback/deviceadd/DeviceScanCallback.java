package com.huawei.hilink.framework.kit.callback.deviceadd;

import com.huawei.hilink.framework.kit.entity.deviceadd.AddDeviceInfo;

import java.util.List;

/**
 * Events of a device scan started through the kit.
 */
public interface DeviceScanCallback {
    void onDeviceDiscovered(List<AddDeviceInfo> devices);

    void onDeviceDiscoveryFinished();

    void onFailure(int errorCode);

    void onSessionCreated(String sessionId);
}
