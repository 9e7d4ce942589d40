package com.huawei.ailife.service.kit.callback;

import com.huawei.ailife.service.kit.result.DiscoveredDevice;

import java.util.List;

/**
 * Events of a device scan started by DeviceAddManager.startDeviceScan.
 */
public interface DeviceScanCallback {
    void onSessionCreated(String sessionId);

    void onDeviceDiscovered(List<DiscoveredDevice> devices);

    void onDeviceDiscoveryFinished();

    void onFailure(int errorCode);
}
