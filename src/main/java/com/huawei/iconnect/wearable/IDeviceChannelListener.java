package com.huawei.iconnect.wearable;

/**
 * 数据发送，连接状态监听回调
 */

public interface IDeviceChannelListener {
    /**
     * 连接成功
     *
     * @param address mac address
     */
    void onDeviceConnected(String address);

    /**
     * 连接断开
     *
     * @param address mac address
     */
    void onDeviceDisconnect(String address);

    /**
     * 收到数据
     *
     * @param address mac address
     * @param rwData  data
     */
    void onReceiveData(String address, byte[] rwData);
}
