package com.huawei.hilink.framework.kit.entity;

/**
 * wlan 设备信息实体类
 *
 */
public class WlanDeviceInfo {

    /**
     * 设备 id
     */
    public String deviceId;

    /**
     * 设备名称
     */
    public String deviceName;

    /**
     * 设备状态
     */
    public boolean status;

    /**
     * 友好名称
     */
    public String friendlyName;

    /**
     * 软件版本
     */
    public String softwareVersion;

    /**
     * 硬件版本
     */
    public String hardwareVersion;

    /**
     * 设备 ip
     */
    public String deviceIp;

    /**
     * Plain holder with no JSON annotations. Fields are public, so the accessors are just a second
     * route to the same values. Nothing is checked on set; every String starts null.
     */
    public WlanDeviceInfo() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    /**
     * status is a primitive boolean, so an instance where it was never set reports false rather
     * than unknown.
     */
    public boolean getStatus() {
        return status;
    }

    /**
     * 设备 id
     *
     * @param aDeviceId 设备 id
     */
    public void setDeviceId(String aDeviceId) {
        this.deviceId = aDeviceId;
    }

    /**
     * 设备 ip
     *
     * @param aDeviceIp 设备 ip
     */
    public void setDeviceIp(String aDeviceIp) {
        this.deviceIp = aDeviceIp;
    }

    /**
     * 设备名称
     *
     * @param aDeviceName 设备名称
     */
    public void setDeviceName(String aDeviceName) {
        this.deviceName = aDeviceName;
    }

    /**
     * 友好名称
     *
     * @param aFriendlyName 友好名称
     */
    public void setFriendlyName(String aFriendlyName) {
        this.friendlyName = aFriendlyName;
    }

    /**
     * 硬件版本
     *
     * @param aHardwareVersion 硬件版本
     */
    public void setHardwareVersion(String aHardwareVersion) {
        this.hardwareVersion = aHardwareVersion;
    }

    /**
     * 软件版本
     *
     * @param aSoftwareVersion 软件版本
     */
    public void setSoftwareVersion(String aSoftwareVersion) {
        this.softwareVersion = aSoftwareVersion;
    }

    /**
     * 设备状态
     *
     * @param aStatus 设备状态
     */
    public void setStatus(boolean aStatus) {
        this.status = aStatus;
    }
}
