/*
 * Carries Wi-Fi settings next to the errorCode inherited from BaseEntityModel: SSID, password, id,
 * mode, frequency band, channel, status and an enabled flag. toString writes the error code first
 * and passes SSID, password and id through FuzzyAppender. It then appends frequency band, channel,
 * status and the enabled flag as they are.
 */
package com.huawei.iotplatform.appcommon.deviceadd.model;

import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import unnamed.FuzzyAppender;

public class WifiInfoEntityModel extends BaseEntityModel {
    public static final int CONNECT_WIFI = 0;

    public static final int DEFAULT_ERROR_CODE = -1;

    private static final long serialVersionUID = -8327696127281642065L;

    private int mChannel;

    private String mFrequencyBand;

    private String mId;

    /**
     * Defaults to false, so the model reports not enabled until setIsEnabled(true) is called.
     */
    private boolean mIsEnabled;

    private int mStatus;

    private String mWifiMode;

    private String mWifiPassword;

    private String mWifiSsid;

    public int getChannel() {
        return this.mChannel;
    }

    public String getFrequencyBand() {
        return this.mFrequencyBand;
    }

    public String getId() {
        return this.mId;
    }

    public boolean isEnabled() {
        return this.mIsEnabled;
    }

    public int getStatus() {
        return this.mStatus;
    }

    public String getWifiMode() {
        return this.mWifiMode;
    }

    public String getWifiPassword() {
        return this.mWifiPassword;
    }

    public String getWifiSsid() {
        return this.mWifiSsid;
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

    public void setIsEnabled(boolean isEnabled) {
        this.mIsEnabled = isEnabled;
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
        sb.append("BaseEntityModel{");
        sb.append("errorCode=");
        // errorCode is a field of BaseEntityModel, and it leads the text, ahead of any Wi-Fi
        // value.
        sb.append(this.errorCode);
        sb.append(", mWifiSsid=");
        // Each appendFuzzed call receives the label of the next field, so the labels after SSID,
        // password and id are written inside the helper. The value after id, the frequency band,
        // is then appended directly.
        FuzzyAppender.appendFuzzed(this.mWifiSsid, sb, ", mWifiPassword=");
        FuzzyAppender.appendFuzzed(this.mWifiPassword, sb, ", mId=");
        FuzzyAppender.appendFuzzed(this.mId, sb, ", mFrequencyBand=");
        sb.append(this.mFrequencyBand);
        sb.append(", mChannel=");
        sb.append(this.mChannel);
        sb.append(", mStatus=");
        sb.append(this.mStatus);
        sb.append(", mIsEnabled=");
        sb.append(this.mIsEnabled);
        sb.append('}');
        return sb.toString();
    }
}
