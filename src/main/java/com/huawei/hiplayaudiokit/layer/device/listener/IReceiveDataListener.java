package com.huawei.hiplayaudiokit.layer.device.listener;

/**
 * Receives raw bytes from the device channel before they are split into packets.
 */
public interface IReceiveDataListener {

    /**
     * 接收数据.
     * @param message 接收的二进制数据
     */
    void onReceive(byte[] message);
}
