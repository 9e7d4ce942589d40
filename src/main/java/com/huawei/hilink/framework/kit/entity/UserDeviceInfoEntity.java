/*
 * Describes a user's device as JSON with the keys deviceID, terminalType, deviceType and
 * deviceAliasName. Only the device id accessors repeat the key annotation; the other accessors
 * carry none and rely on default bean names, which already match the field keys.
 */
package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 设备信息实体类
 *
 */
public class UserDeviceInfoEntity {
    /**
     * The key spells "ID" in capitals, which differs from the default bean name deviceId. That
     * difference is why the id getter and setter also carry the annotation.
     */
    @JSONField(name = "deviceID")
    public String deviceId;

    @JSONField(name = "terminalType")
    public String terminalType;

    @JSONField(name = "deviceType")
    public String deviceType;

    @JSONField(name = "deviceAliasName")
    public String deviceAliasName;

    public UserDeviceInfoEntity() {
    }

    public String getDeviceAliasName() {
        return deviceAliasName;
    }

    @JSONField(name = "deviceID")
    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getTerminalType() {
        return terminalType;
    }

    /**
     * 设备别名
     *
     * @param aDeviceAliasName 设备别名
     */
    public void setDeviceAliasName(String aDeviceAliasName) {
        this.deviceAliasName = aDeviceAliasName;
    }

    /**
     * 设备 id
     *
     * @param aDeviceId 设备 id
     */
    @JSONField(name = "deviceID")
    public void setDeviceId(String aDeviceId) {
        this.deviceId = aDeviceId;
    }

    /**
     * 设备类型
     *
     * @param aDeviceType 设备类型
     */
    public void setDeviceType(String aDeviceType) {
        this.deviceType = aDeviceType;
    }

    /**
     * 终端类型
     *
     * @param aTerminalType 终端类型
     */
    public void setTerminalType(String aTerminalType) {
        this.terminalType = aTerminalType;
    }
}
