/*
 * Holds one Wi-Fi access point offered during device setup. fastjson maps it to JSON through
 * matching annotations on fields and accessors, and it passes between Android components as a
 * Parcelable. compareTo orders a list with the current connection first, then networks with a
 * default password, then stronger signal. Equality and hash code depend only on the SSID.
 * Parceling carries just the SSID, default-password flag, security type, signal level and channel,
 * so the BSSID, access point id and current-connection flag come back unset after a round trip.
 */
package com.huawei.iotplatform.appcommon.deviceadd.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Objects;

public class WifiApInfo implements Parcelable, Comparable<WifiApInfo> {
    /**
     * Return values of compareTo: -1 puts this entry first and 1 puts the other first.
     */
    private static final int COMPARE_FALSE_VALUE = 1;

    private static final int COMPARE_TRUE_VALUE = -1;

    public static final Creator<WifiApInfo> CREATOR = new WifiApInfoCreator();

    @JSONField(name = "channel")
    private int mChannel;

    @JSONField(name = "currentConnection")
    private boolean mIsCurrentConnection;

    @JSONField(name = "hasDefaultPassword")
    private boolean mIsHasDefaultPassword;

    /**
     * The BSSID is kept in memory only; serialize = false leaves it out of JSON output.
     */
    @JSONField(serialize = false)
    private String mBssid;

    @JSONField(name = "securityType")
    private String mSecurityType;

    @JSONField(name = "signalLevel")
    private int mSignalLevel;

    @JSONField(name = "ssid")
    private String mSsid;

    @JSONField(name = "wifiApId")
    private String mWifiApId;

    /**
     * Defaults are an empty SSID and security type, no default password, signal level 0 and
     * channel 0.
     */
    public WifiApInfo() {
        this("", false, "", 0, 0);
    }

    /**
     * A null argument sorts after this entry. If this entry is the current connection it returns
     * -1, even when both are; if only the other is, it returns 1. Next, an entry with a default
     * password goes first. When both flags match, the larger signal level wins: this at 4 against
     * another at 2 gives 2 - 4 = -2, so this sorts first.
     */
    @Override
    public int compareTo(WifiApInfo another) {
        if (another == null) {
            return COMPARE_TRUE_VALUE;
        }
        if (mIsCurrentConnection || another.mIsCurrentConnection) {
            return mIsCurrentConnection ? COMPARE_TRUE_VALUE : COMPARE_FALSE_VALUE;
        } else if (mIsHasDefaultPassword == another.mIsHasDefaultPassword) {
            return another.mSignalLevel - mSignalLevel;
        } else {
            return mIsHasDefaultPassword ? COMPARE_TRUE_VALUE : COMPARE_FALSE_VALUE;
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value. A null parcel leaves every field at its Java default.
     */
    private WifiApInfo(Parcel source) {
        if (source == null) {
            return;
        }
        mSsid = source.readString();
        mIsHasDefaultPassword = source.readByte() != 0;
        mSecurityType = source.readString();
        mSignalLevel = source.readInt();
        mChannel = source.readInt();
    }

    /**
     * Entry point for the creator; the second argument only selects this overload and its value is
     * ignored.
     */
    public WifiApInfo(Parcel source, WifiApInfoCreator creator) {
        this(source);
    }

    public WifiApInfo(String ssid, boolean isHasDefaultPassword, String securityType,
        int signalLevel, int channel) {
        mSsid = ssid;
        mIsHasDefaultPassword = isHasDefaultPassword;
        mSecurityType = securityType;
        mSignalLevel = signalLevel;
        mChannel = channel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (!(obj instanceof WifiApInfo)) {
            return false;
        }
        WifiApInfo wifiApInfo = (WifiApInfo) obj;
        return Objects.equals(mSsid, wifiApInfo.mSsid);
    }

    @JSONField(serialize = false)
    public String getBssid() {
        return mBssid;
    }

    @JSONField(name = "channel")
    public int getChannel() {
        return mChannel;
    }

    @JSONField(name = "securityType")
    public String getSecurityType() {
        return mSecurityType;
    }

    @JSONField(name = "signalLevel")
    public int getSignalLevel() {
        return mSignalLevel;
    }

    @JSONField(name = "ssid")
    public String getSsid() {
        return mSsid;
    }

    @JSONField(name = "wifiApId")
    public String getWifiApId() {
        return mWifiApId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mSsid);
    }

    @JSONField(name = "currentConnection")
    public boolean isCurrentConnection() {
        return mIsCurrentConnection;
    }

    @JSONField(name = "hasDefaultPassword")
    public boolean isHasDefaultPassword() {
        return mIsHasDefaultPassword;
    }

    @JSONField(serialize = false)
    public void setBssid(String bssid) {
        mBssid = bssid;
    }

    @JSONField(name = "channel")
    public void setChannel(int channel) {
        mChannel = channel;
    }

    @JSONField(name = "currentConnection")
    public void setIsCurrentConnection(boolean isCurrentConnection) {
        mIsCurrentConnection = isCurrentConnection;
    }

    @JSONField(name = "hasDefaultPassword")
    public void setIsHasDefaultPassword(boolean isHasDefaultPassword) {
        mIsHasDefaultPassword = isHasDefaultPassword;
    }

    @JSONField(name = "securityType")
    public void setSecurityType(String securityType) {
        mSecurityType = securityType;
    }

    @JSONField(name = "signalLevel")
    public void setSignalLevel(int singalLevel) {
        mSignalLevel = singalLevel;
    }

    @JSONField(name = "ssid")
    public void setSsid(String ssid) {
        mSsid = ssid;
    }

    @JSONField(name = "wifiApId")
    public void setWifiApId(String wifiApId) {
        mWifiApId = wifiApId;
    }

    /**
     * The boolean goes out as one byte, 1 or 0, which the reading constructor turns back with !=
     * 0. A null destination writes nothing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest == null) {
            return;
        }
        dest.writeString(mSsid);
        dest.writeByte((byte) (mIsHasDefaultPassword ? 1 : 0));
        dest.writeString(mSecurityType);
        dest.writeInt(mSignalLevel);
        dest.writeInt(mChannel);
    }
}
