package com.huawei.hilink.framework.kit.callback;

/**
 * Events of a subscribed BLE device, dispatched by AiLifeProxyBleManager.
 */
public interface BleBaseCallback {
    void onCharacteristicChanged(String data);

    void onCharacteristicRead(String data);

    void onCharacteristicWrite(String data);

    void onConnectionStateChange(String mac, int status, int newStatus);

    void onMtuChanged(int mtu, int status);

    void onServicesDiscovered(int status);
}
