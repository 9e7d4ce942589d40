/*
 * Carries one Wi-Fi configuration (SSID, password, mode, id, band, channel, status and an enabled
 * flag) as plain fields, each set and read through paired accessors without validation. toString
 * starts with the inherited errorCode. It passes the SSID, password and id through FuzzyAppendUtil
 * instead of appending them directly, and writes the band, channel, status and enabled flag as
 * plain values. The Wi-Fi mode is not included in that output.
 */
package com.huawei.hilink.framework.kit.entity.model;

import unnamed.FuzzyAppendUtil;

/**
 * Wlan 配置model
 *
 */
public class WifiInfoEntityModel extends BaseEntityModel {
    /**
     * Wifi连接
     */
    public static final int CONNECT_WIFI = 0;

    /**
     * 默认错误码
     */
    public static final int DEFAULT_ERROR_CODE = -1;

    private static final long serialVersionUID = -8327696127281642065L;

    private String mWifiSsid;

    private String mWifiPassword;

    private String mWifiMode;

    private String mId;

    private String mFrequencyBand;

    /**
     * mChannel and mStatus default to 0 and mIsEnabled to false until set; the string fields stay
     * null.
     */
    private int mChannel;

    private int mStatus;

    private boolean mIsEnabled;

    /**
     * 获取该配置是否使能生效
     *
     */
    public boolean isEnabled() {
        return mIsEnabled;
    }

    /**
     * 获取Wifi配置的信道值
     *
     */
    public int getChannel() {
        return mChannel;
    }

    /**
     * 获取 Wifi配置中的频段
     *
     */
    public String getFrequencyBand() {
        return mFrequencyBand;
    }

    /**
     * 获取Wifi配置的ID
     *
     */
    public String getId() {
        return mId;
    }

    /**
     * Wifi配置生效情况
     *
     */
    public int getStatus() {
        return mStatus;
    }

    /**
     * 获取设备的wifiMode
     *
     */
    public String getWifiMode() {
        return mWifiMode;
    }

    /**
     * 获取Wifi的密码
     *
     */
    public String getWifiPassword() {
        return mWifiPassword;
    }

    /**
     * 获取Wifi的ssid名称
     *
     */
    public String getWifiSsid() {
        return mWifiSsid;
    }

    public void setChannel(int channel) {
        this.mChannel = channel;
    }

    public void setFrequencyBand(String frequencyBand) {
        this.mFrequencyBand = frequencyBand;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setIsEnabled(boolean mIsEnabled) {
        this.mIsEnabled = mIsEnabled;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public void setWifiMode(String wifiMode) {
        this.mWifiMode = wifiMode;
    }

    public void setWifiPassword(String wifiPassword) {
        this.mWifiPassword = wifiPassword;
    }

    public void setWifiSsid(String wifiSsid) {
        this.mWifiSsid = wifiSsid;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // The label names the base class, and errorCode is the field inherited from it, not one
        // declared here.
        sb.append("BaseEntityModel{");
        sb.append("errorCode=");
        sb.append(errorCode);
        sb.append(", mWifiSsid=");
        // Each helper call gets a value, the buffer and the label of the following field, so ",
        // mWifiPassword=", ", mId=" and ", mFrequencyBand=" are emitted by these calls and not by
        // append.
        FuzzyAppendUtil.appendFuzzy(mWifiSsid, sb, ", mWifiPassword=");
        FuzzyAppendUtil.appendFuzzy(mWifiPassword, sb, ", mId=");
        FuzzyAppendUtil.appendFuzzy(mId, sb, ", mFrequencyBand=");
        // The band is appended as is; a null band shows as the text "null", as StringBuffer.append
        // does for null strings.
        sb.append(mFrequencyBand);
        sb.append(", mChannel=");
        sb.append(mChannel);
        sb.append(", mStatus=");
        sb.append(mStatus);
        sb.append(", mIsEnabled=");
        sb.append(mIsEnabled);
        sb.append('}');

        return sb.toString();
    }
}
