package com.huawei.hilink.framework.dsl.manager;

/**
 * 蓝牙设备控制接口
 *
 */
public interface BleControlAdapter {
    /**
     * 连接蓝牙设备
     *
     * @param deviceId 设备id
     */
    void connectBle(String deviceId);
}
