/*
 * Plain mutable holder for one nearby device's identity, address and speaker attributes, filled
 * through setters and read through getters with no validation. NearByManager reads it to build the
 * meta node it activates, and toString gives a form for logs.
 */
package com.huawei.hilink.framework.controlcenter.data.scandevice;

import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hwddmp.discover.ConnectType;

/**
 * Device information in nearby
 */
public class NearByDeviceEntity {
    private String mDeviceId;

    private String mDeviceName;

    /**
     * Stereo mode, access version and product ID are not activation arguments of their own;
     * NearByManager sends them inside the extra JSON data.
     */
    private String mStereoMode;

    private String mAccessVersion;

    private String mProdId;

    /**
     * Shared code is an int, unlike the other attributes, and is sent under the isShareDevice key.
     * Its setter is named setShareCode, not setSharedCode.
     */
    private int mSharedCode;

    /**
     * Combined with mAddress and a fixed port of 0 into the connect address when the device is
     * activated.
     */
    private ConnectType mConnectType;

    private String mAddress;

    private String mDeviceType;

    public String getAccessVersion() {
        return mAccessVersion;
    }

    public String getAddress() {
        return mAddress;
    }

    public ConnectType getConnectType() {
        return mConnectType;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public String getProdId() {
        return mProdId;
    }

    public int getSharedCode() {
        return mSharedCode;
    }

    public String getStereoMode() {
        return mStereoMode;
    }

    public void setAccessVersion(String accessVersion) {
        mAccessVersion = accessVersion;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setConnectType(ConnectType connectType) {
        mConnectType = connectType;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        mDeviceType = deviceType;
    }

    public void setProdId(String prodId) {
        mProdId = prodId;
    }

    public void setShareCode(int shareCode) {
        mSharedCode = shareCode;
    }

    public void setStereoMode(String stereoMode) {
        mStereoMode = stereoMode;
    }

    @Override
    public String toString() {
        // Device ID, name, address and type go through LogUtil.fuzzy; stereo mode, access version
        // and connect type are printed as they are, and product ID and shared code are left out.
        return "NearByDeviceEntity{" +
                "mDeviceId=" + LogUtil.fuzzy(mDeviceId) +
                ", mDeviceName=" + LogUtil.fuzzy(mDeviceName) +
                ", mStereoMode=" + mStereoMode +
                ", mAccessVersion=" + mAccessVersion +
                ", mConnectType=" + mConnectType +
                ", mAddress=" + LogUtil.fuzzy(mAddress) +
                ", mDeviceType=" + LogUtil.fuzzy(mDeviceType) +
                '}';
    }
}
