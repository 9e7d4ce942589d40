/*
 * Models one device the app talks to: its IP address and whether it is local, plus device info,
 * capability and second capability models, login and guide flags, a state string and the user
 * account, all mapped by fastjson under the JSONField names shown. Equality rests on the serial
 * number inside the device info, so two objects match only when both carry info and the first has
 * a non-null serial. The name, serial and software version getters read through the device info
 * and return null until setDeviceInfo has been called, so callers have to set it first.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.device;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Device implements Serializable, Comparable<Device> {

    private static final long serialVersionUID = -904615993274830467L;

    private GlobalModuleSwitchEntityModel mCapacity;

    private DeviceInfoResponseEntityModel mInfo;

    @JSONField(name = "mSecondCap")
    private WlanModeCapEntityModel mSecondCapacity;

    /**
     * Starts as an empty string rather than null, so getDeviceState returns "" until a state is
     * set.
     */
    private String mDeviceState = "";

    @JSONField(name = "hasLogin")
    private boolean mIsLogin = false;

    /**
     * A new device counts as already guided and, from the field above, as not logged in; in JSON
     * these flags appear as "hasGuided" and "hasLogin".
     */
    @JSONField(name = "hasGuided")
    private boolean mIsGuided = true;

    private String mIp;

    @JSONField(name = "isLocal")
    private boolean mIsLocal;

    private LoginStatusEntityModel.UserInfo mUser;

    /**
     * Creates a device with no address that counts as local, the same as new Device(null, true).
     */
    public Device() {
        this(null, true);
    }

    @Override
    public int compareTo(Device o) {
        // Any device ranks after null: a null argument gives 1.
        if (o == null) {
            return 1;
        }
        return o.compareTo(this);
    }

    public Device(String ip) {
        this(ip, true);
    }

    public Device(String ip, boolean isLocal) {
        this.mIp = ip;
        this.mIsLocal = isLocal;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Device)) {
            return false;
        }

        Device other = (Device) object;
        // Without device info on either side there is no serial to compare, so the result is
        // false, even when an object is compared with itself.
        if (this.mInfo == null || other.mInfo == null) {
            return false;
        }
        if (this.mInfo.getSerialNumber() == null) {
            return false;
        }
        return this.mInfo.getSerialNumber().equals(other.mInfo.getSerialNumber());
    }

    public GlobalModuleSwitchEntityModel getDeviceCapability() {
        return this.mCapacity;
    }

    public DeviceInfoResponseEntityModel getDeviceInfo() {
        return this.mInfo;
    }

    public String getDeviceName() {
        if (mInfo == null) {
            return null;
        }
        return this.mInfo.getDeviceName();
    }

    @JSONField(name = "mSecondCap")
    public WlanModeCapEntityModel getDeviceSecondCapability() {
        return this.mSecondCapacity;
    }

    public String getDeviceState() {
        return this.mDeviceState;
    }

    public String getFriendlyName() {
        if (this.mInfo == null) {
            return null;
        } else {
            // Falls back to the device name when the friendly name is null or empty; for example,
            // a friendly name of "" and a device name of "Router" gives "Router".
            if (this.mInfo.getFriendlyName() == null || TextUtils.isEmpty(this.mInfo.getFriendlyName())) {
                return this.mInfo.getDeviceName();
            }
            return this.mInfo.getFriendlyName();
        }
    }

    public String getIp() {
        return this.mIp;
    }

    @JSONField(name = "isLocal")
    public boolean getIsLocal() {
        return this.mIsLocal;
    }

    public String getSerialNumber() {
        if (mInfo == null) {
            return null;
        }
        return this.mInfo.getSerialNumber();
    }

    public String getSoftwareVersion() {
        if (mInfo == null) {
            return null;
        }

        return this.mInfo.getSoftwareVersion();
    }

    public LoginStatusEntityModel.UserInfo getUserAccount() {
        return this.mUser;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * True for any user whose first-login value is anything other than 1, for example 0 or 2; with
     * no user set, the answer is false.
     */
    public boolean isFirstLogin() {
        if (this.mUser == null) {
            return false;
        }
        return mUser.getFirstLogin() != 1;
    }

    @JSONField(name = "hasGuided")
    public boolean isHasGuided() {
        return this.mIsGuided;
    }

    @JSONField(name = "hasLogin")
    public boolean isLogin() {
        return this.mIsLogin;
    }

    public void setDeviceCapability(GlobalModuleSwitchEntityModel deviceCapability) {
        this.mCapacity = deviceCapability;
    }

    public void setDeviceInfo(DeviceInfoResponseEntityModel deviceInfo) {
        this.mInfo = deviceInfo;
    }

    @JSONField(name = "mSecondCap")
    public void setDeviceSecondCapability(WlanModeCapEntityModel secondCapability) {
        this.mSecondCapacity = secondCapability;
    }

    public void setDeviceState(String deviceState) {
        this.mDeviceState = deviceState;
    }

    @JSONField(name = "hasGuided")
    public void setHasGuided(boolean hasGuided) {
        this.mIsGuided = hasGuided;
    }

    @JSONField(name = "hasLogin")
    public void setHasLogin(boolean isLogin) {
        this.mIsLogin = isLogin;
    }

    public void setIp(String ip) {
        this.mIp = ip;
    }

    @JSONField(name = "isLocal")
    public void setIsLocal(boolean isLocal) {
        this.mIsLocal = isLocal;
    }

    public void setUserAccount(LoginStatusEntityModel.UserInfo user) {
        this.mUser = user;
    }
}
