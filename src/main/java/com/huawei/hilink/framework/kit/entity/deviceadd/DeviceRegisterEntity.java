/*
 * Carries the parameters of a device registration: entry info, country code, the three cloud
 * addresses and the two URL keys, the PIN and the home. Compared with DeviceBindEntity it has no
 * config type, router credentials, transport or bind flags, and all of its properties use the same
 * JSON keys. Each property is a public field plus a getter and setter that share its @JSONField
 * name, and no method validates or derives a value.
 */
package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 设备注册实体类
 *
 */
public class DeviceRegisterEntity {
    /**
     * Entry info for the device being registered, held by reference and null until set.
     */
    @JSONField(name = "addDeviceInfo")
    public AddDeviceInfo addDeviceInfo;

    /**
     * Uses the same "countryCode" key as DeviceBindEntity, so the same JSON fragment fills either
     * class.
     */
    @JSONField(name = "countryCode")
    public String countryCode;

    /**
     * The primary address and the key below form a pair; each must be set separately, because
     * nothing links them.
     */
    @JSONField(name = "deviceCloudPrimaryUrl")
    public String deviceCloudPrimaryUrl;

    @JSONField(name = "deviceCloudPrimaryUrlKey")
    public String deviceCloudPrimaryUrlKey;

    /**
     * The standby address and deviceCloudStandbyUrlKey pair up the same way as the primary address
     * and its key.
     */
    @JSONField(name = "deviceCloudStandbyUrl")
    public String deviceCloudStandbyUrl;

    @JSONField(name = "deviceCloudStandbyUrlKey")
    public String deviceCloudStandbyUrlKey;

    /**
     * A separate cloud address beside the primary and standby pair; this class does not choose
     * between them.
     */
    @JSONField(name = "deviceCloudUrl")
    public String deviceCloudUrl;

    /**
     * Registration PIN, stored unchanged; setDevicePin takes it under the parameter name pin.
     */
    @JSONField(name = "devicePin")
    public String devicePin;

    /**
     * Home the registered device is attached to; setHomeId stores it without checks.
     */
    @JSONField(name = "homeId")
    public String homeId;

    /**
     * 获取设备的入网信息，参见 {@link AddDeviceInfo}
     *
     * @return 入网信息对象
     */
    @JSONField(name = "addDeviceInfo")
    public AddDeviceInfo getAddDeviceInfo() {
        return addDeviceInfo;
    }

    @JSONField(name = "countryCode")
    public String getCountryCode() {
        return countryCode;
    }

    @JSONField(name = "deviceCloudPrimaryUrl")
    public String getDeviceCloudPrimaryUrl() {
        return deviceCloudPrimaryUrl;
    }

    @JSONField(name = "deviceCloudPrimaryUrlKey")
    public String getDeviceCloudPrimaryUrlKey() {
        return deviceCloudPrimaryUrlKey;
    }

    @JSONField(name = "deviceCloudStandbyUrl")
    public String getDeviceCloudStandbyUrl() {
        return deviceCloudStandbyUrl;
    }

    @JSONField(name = "deviceCloudStandbyUrlKey")
    public String getDeviceCloudStandbyUrlKey() {
        return deviceCloudStandbyUrlKey;
    }

    @JSONField(name = "deviceCloudUrl")
    public String getDeviceCloudUrl() {
        return deviceCloudUrl;
    }

    @JSONField(name = "devicePin")
    public String getDevicePin() {
        return devicePin;
    }

    @JSONField(name = "homeId")
    public String getHomeId() {
        return homeId;
    }

    /**
     * 设置设备入网信息
     *
     * @see AddDeviceInfo
     *
     * @param addDeviceInfo 入网信息
     */
    @JSONField(name = "addDeviceInfo")
    public void setAddDeviceInfo(AddDeviceInfo addDeviceInfo) {
        // Replaces the reference outright; an earlier AddDeviceInfo is not merged with the new
        // one.
        this.addDeviceInfo = addDeviceInfo;
    }

    @JSONField(name = "countryCode")
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @JSONField(name = "deviceCloudPrimaryUrl")
    public void setDeviceCloudPrimaryUrl(String deviceCloudPrimaryUrl) {
        this.deviceCloudPrimaryUrl = deviceCloudPrimaryUrl;
    }

    @JSONField(name = "deviceCloudPrimaryUrlKey")
    public void setDeviceCloudPrimaryUrlKey(String deviceCloudPrimaryUrlKey) {
        this.deviceCloudPrimaryUrlKey = deviceCloudPrimaryUrlKey;
    }

    @JSONField(name = "deviceCloudStandbyUrl")
    public void setDeviceCloudStandbyUrl(String deviceCloudStandbyUrl) {
        this.deviceCloudStandbyUrl = deviceCloudStandbyUrl;
    }

    @JSONField(name = "deviceCloudStandbyUrlKey")
    public void setDeviceCloudStandbyUrlKey(String deviceCloudStandbyUrlKey) {
        this.deviceCloudStandbyUrlKey = deviceCloudStandbyUrlKey;
    }

    /**
     * 设置设备云的URL
     *
     * @param deviceCloudUrl 设备云的URL
     */
    @JSONField(name = "deviceCloudUrl")
    public void setDeviceCloudUrl(String deviceCloudUrl) {
        this.deviceCloudUrl = deviceCloudUrl;
    }

    @JSONField(name = "devicePin")
    public void setDevicePin(String pin) {
        this.devicePin = pin;
    }

    /**
     * 设置绑定设备到指定家庭
     *
     * @param homeId 家庭ID
     */
    @JSONField(name = "homeId")
    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }
}
