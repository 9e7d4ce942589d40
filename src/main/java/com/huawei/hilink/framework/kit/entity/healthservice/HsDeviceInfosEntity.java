/*
 * Lists the devices in a home for fastjson binding, with a count under "deviceCount" and the
 * entries under "devices".
 */
package com.huawei.hilink.framework.kit.entity.healthservice;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 家中所有设备信息列表
 */
public class HsDeviceInfosEntity {
    /**
     * 设备总个数
     */
    @JSONField(name = "deviceCount")
    public int deviceCount;

    /**
     * 设备列表
     */
    @JSONField(name = "devices")
    public List<HsDeviceEntity> devices;

    /**
     * The count is stored independently of the list; nothing here keeps it equal to
     * devices.size().
     */
    @JSONField(name = "deviceCount")
    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    @JSONField(name = "deviceCount")
    public int getDeviceCount() {
        return deviceCount;
    }

    /**
     * The accessor names use DeviceList, but the annotation keeps the key "devices".
     */
    @JSONField(name = "devices")
    public void setDeviceList(List<HsDeviceEntity> deviceList) {
        this.devices = deviceList;
    }

    @JSONField(name = "devices")
    public List<HsDeviceEntity> getDeviceList() {
        return devices;
    }
}
