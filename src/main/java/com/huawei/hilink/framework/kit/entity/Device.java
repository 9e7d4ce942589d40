package com.huawei.hilink.framework.kit.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.entity.model.DeviceInfoResponseEntityModel;
import com.huawei.hilink.framework.kit.entity.model.GlobalModuleSwitchEntityModel;
import com.huawei.hilink.framework.kit.entity.model.LoginStatusEntityModel;
import com.huawei.hilink.framework.kit.entity.model.WlanModeCapEntityModel;

import java.io.Serializable;

/**
 * Device is a class for describe what a device has.
 *
 */
public class Device implements Serializable, Comparable<Device> {
    /**
     * A fixed serialVersionUID keeps serialized instances readable while the class changes in
     * compatible ways.
     */
    private static final long serialVersionUID = -904615993274830467L;

    private String mIp;

    @JSONField(name = "isLocal")
    private boolean mIsLocal;

    @JSONField(name = "hasLogin")
    private boolean mIsLogin = false;

    /**
     * A new device counts as guided (true) but not logged in (false).
     */
    @JSONField(name = "hasGuided")
    private boolean mIsGuided = true;

    /**
     * The state starts as an empty string rather than null.
     */
    private String mDeviceState = "";

    private DeviceInfoResponseEntityModel mDeviceInfo;

    private LoginStatusEntityModel.UserInfo mUser;

    private GlobalModuleSwitchEntityModel mCapacity;

    private WlanModeCapEntityModel mSecondCap;

    @Override
    public int compareTo(Device device) {
        if (device == null) {
            return 1;
        }
        return device.compareTo(this);
    }

    public Device() {
        // The no-argument form uses an empty ip and marks the device as local.
        this("", true);
    }

    public Device(String ip) {
        this(ip, true);
    }

    /**
     * Constructor of Device
     *
     * @param ip ip
     * @param isLocal isLocal
     */
    public Device(String ip, boolean isLocal) {
        this.mIp = ip;
        this.mIsLocal = isLocal;
    }

    @Override
    public boolean equals(Object otherObject) {
        if (!(otherObject instanceof Device)) {
            return false;
        }

        Device other = (Device) otherObject;
        if (mDeviceInfo == null || other.mDeviceInfo == null) {
            return false;
        }

        if (mDeviceInfo.getSerialNumber() != null) {
            return mDeviceInfo.getSerialNumber().equals(other.mDeviceInfo.getSerialNumber());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * get device@s serialNumber
     *
     * @return String
     */
    public String getSerialNumber() {
        // Returns null until device info has been set; the same holds for the name and version
        // getters below.
        if (mDeviceInfo == null) {
            return null;
        }
        return mDeviceInfo.getSerialNumber();
    }

    /**
     * get device Capability
     *
     * @return DeviceCapability
     */
    public GlobalModuleSwitchEntityModel getDeviceCapability() {
        return mCapacity;
    }

    /**
     * set device Capability
     *
     * @param deviceCapability DeviceCapability
     */
    public void setDeviceCapability(GlobalModuleSwitchEntityModel deviceCapability) {
        this.mCapacity = deviceCapability;
    }

    /**
     * get device second Capability
     *
     * @return DeviceCapability
     */
    public WlanModeCapEntityModel getDeviceSecondCapability() {
        return mSecondCap;
    }

    /**
     * set device second Capability
     *
     * @param deviceCapability WlanModeCapEntityModel
     */
    public void setDeviceSecondCapability(WlanModeCapEntityModel deviceCapability) {
        this.mSecondCap = deviceCapability;
    }

    /**
     * judge whether Device has loggined or not
     *
     * @return boolean
     */
    public boolean isLogin() {
        return this.mIsLogin;
    }

    public boolean isHasGuided() {
        return this.mIsGuided;
    }

    /**
     * set whether Device has loggined or not
     *
     * @param isLogin isLogin
     */
    public void setHasLogin(boolean isLogin) {
        this.mIsLogin = isLogin;
    }

    public void setHasGuided(boolean isGuided) {
        this.mIsGuided = isGuided;
    }

    /**
     * get the device State
     *
     * @return String
     */
    public String getDeviceState() {
        return mDeviceState;
    }

    /**
     * set the device State
     *
     * @param state String
     */
    public void setDeviceState(String state) {
        this.mDeviceState = state;
    }

    /**
     * get the device@s ip
     *
     * @return String
     */
    public String getIp() {
        return mIp;
    }

    /**
     * set device ip
     *
     * @param ip String
     */
    public void setIp(String ip) {
        this.mIp = ip;
    }

    /**
     * judge whether device is a local device or a net device
     *
     * @return boolean
     */
    public boolean getIsLocal() {
        return mIsLocal;
    }

    /**
     * set is a local device or not
     *
     * @param isLocal
     */
    public void setIsLocal(boolean isLocal) {
        this.mIsLocal = isLocal;
    }

    /**
     * get the device info
     *
     * @return DeviceInfo
     */
    public DeviceInfoResponseEntityModel getDeviceInfo() {
        return mDeviceInfo;
    }

    /**
     * set the device info
     *
     * @param deviceInfo DeviceInfo
     */
    public void setDeviceInfo(DeviceInfoResponseEntityModel deviceInfo) {
        this.mDeviceInfo = deviceInfo;
    }

    /**
     * get device@s deviceName
     *
     * @return String
     */
    public String getDeviceName() {
        if (mDeviceInfo == null) {
            return null;
        }
        return mDeviceInfo.getDeviceName();
    }

    /**
     * get device@s softwareVersion
     *
     * @return String
     */
    public String getSoftwareVersion() {
        if (mDeviceInfo == null) {
            return null;
        }
        return mDeviceInfo.getSoftwareVersion();
    }

    /**
     * get device@s friendlyName
     *
     * @return String
     */
    public String getFriendlyName() {
        if (mDeviceInfo == null) {
            return null;
        }
        // A null or empty friendly name falls back to the device name, which may itself be null.
        if (mDeviceInfo.getFriendlyName() == null || TextUtils.isEmpty(mDeviceInfo.getFriendlyName())) {
            return mDeviceInfo.getDeviceName();
        }
        return mDeviceInfo.getFriendlyName();
    }

    /**
     * judge whether login user is the firsst login
     *
     * @return boolean
     */
    public boolean isFirstLogin() {
        // With no user info this returns false. Otherwise any firstLogin value other than 1 counts
        // as a first login, so 0 or 2 gives true and 1 gives false.
        if (mUser == null) {
            return false;
        }

        return mUser.firstLogin != 1;
    }

    /**
     * get user acount
     *
     * @return UserAccount
     */
    public LoginStatusEntityModel.UserInfo getUserAccount() {
        return mUser;
    }

    /**
     * set user acount
     *
     * @param user LoginStatusEntity
     */
    public void setUserAccount(LoginStatusEntityModel.UserInfo user) {
        this.mUser = user;
    }
}
