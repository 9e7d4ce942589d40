package com.huawei.hms.nearby.discovery;

/**
 * Bluetooth LE signal of a beacon or endpoint: received strength and transmit power.
 */
public interface BleSignal {
    int getRssi();

    int getTxPower();
}
