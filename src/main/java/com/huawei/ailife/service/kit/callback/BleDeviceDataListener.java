package com.huawei.ailife.service.kit.callback;

/**
 * Events of a connected BLE device, subscribed through HiLinkDevice.subscribeBleDeviceEvent.
 */
public interface BleDeviceDataListener {
    void onCharacteristicChanged(String data);

    void onConnectionStateChange(String mac, int status, int newStatus);
}
