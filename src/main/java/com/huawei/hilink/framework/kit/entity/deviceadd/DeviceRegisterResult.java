/*
 * Holds what a device registration returns: the device id, a reserved string and the Bluetooth
 * advertisement details. The id is read and written under the JSON key "devId", not under its
 * field name. toString routes the id through FuzzyDataUtils and appends the other values as they
 * are.
 */
package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;

import unnamed.FuzzyDataUtils;

/**
 * 设备注册结果实体类
 *
 */
public class DeviceRegisterResult {
    /**
     * The field is named deviceId, but its JSON key is "devId", so the payload must use "devId"
     * for it to bind.
     */
    @JSONField(name = "devId")
    public String deviceId;

    @JSONField(name = "reservedInfo")
    public String reservedInfo;

    /**
     * Bluetooth advertisement details from the result; the getter, setter and field share this
     * key, and it is null when the payload omits it.
     */
    @JSONField(name = "bleAdvDeviceInfoEntity")
    public BleAdvDeviceInfoEntity bleAdvDeviceInfoEntity;

    @JSONField(name = "bleAdvDeviceInfoEntity")
    public BleAdvDeviceInfoEntity getBleAdvDeviceInfoEntity() {
        return bleAdvDeviceInfoEntity;
    }

    /**
     * 获取设备ID
     *
     * @return 设备ID
     */
    @JSONField(name = "devId")
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 获取保留信息
     *
     * @return 保留信息
     */
    @JSONField(name = "reservedInfo")
    public String getReservedInfo() {
        return reservedInfo;
    }

    /**
     * 设置蓝牙广播信息
     *
     * @param bleAdvDeviceInfoEntity 蓝牙广播信息实体类
     */
    @JSONField(name = "bleAdvDeviceInfoEntity")
    public void setBleAdvDeviceInfoEntity(BleAdvDeviceInfoEntity bleAdvDeviceInfoEntity) {
        this.bleAdvDeviceInfoEntity = bleAdvDeviceInfoEntity;
    }

    /**
     * 设置设备ID
     *
     * @param deviceId 设备唯一标识
     */
    @JSONField(name = "devId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @JSONField(name = "reservedInfo")
    public void setReservedInfo(String reservedInfo) {
        this.reservedInfo = reservedInfo;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("DeviceRegisterResult{deviceId='");
        // The id goes through FuzzyDataUtils.appendFuzzed rather than a plain append. The label
        // for the next value is passed in the same call, so the chain below starts straight with
        // reservedInfo's value.
        FuzzyDataUtils.appendFuzzed(deviceId, builder, "', reservedInfo=");
        // reservedInfo and bleAdvDeviceInfoEntity are appended as they are; the entity contributes
        // its own toString(), or "null" when it is absent.
        return builder.append(reservedInfo).append(", bleAdvDeviceInfoEntity=").append(bleAdvDeviceInfoEntity)
            .append('}').toString();
    }
}
