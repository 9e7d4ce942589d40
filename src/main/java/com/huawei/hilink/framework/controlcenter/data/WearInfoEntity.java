/*
 * Holds a wearable device's id, name, battery level and connection state for fastjson. Every
 * accessor pins the JSON key to the field's own name, so serialized keys keep the m prefix.
 */
package com.huawei.hilink.framework.controlcenter.data;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 穿戴设备信息实体类
 */
public class WearInfoEntity {
    private String mDeviceId;

    private String mDeviceName;

    /**
     * -1 until a battery value is set, whether by the setter or by parsing.
     */
    private int mBatteryValue = -1;

    private int mDeviceConnectState;

    @JSONField(name = "mDeviceId")
    public String getDeviceId() {
        return mDeviceId;
    }

    @JSONField(name = "mDeviceId")
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    @JSONField(name = "mDeviceName")
    public String getDeviceName() {
        return mDeviceName;
    }

    @JSONField(name = "mDeviceName")
    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    @JSONField(name = "mBatteryValue")
    public int getBatteryValue() {
        return mBatteryValue;
    }

    @JSONField(name = "mBatteryValue")
    public void setBatteryValue(int batteryValue) {
        mBatteryValue = batteryValue;
    }

    @JSONField(name = "mDeviceConnectState")
    public int getDeviceConnectState() {
        return mDeviceConnectState;
    }

    @JSONField(name = "mDeviceConnectState")
    public void setDeviceConnectState(int deviceConnectState) {
        mDeviceConnectState = deviceConnectState;
    }
}
