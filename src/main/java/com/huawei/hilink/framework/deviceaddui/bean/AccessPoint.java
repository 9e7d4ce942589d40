/*
 * Holds one Wi-Fi network for the device-add UI, built from a scan result and optionally a saved
 * WifiConfiguration. The constructor derives the SSID, a security class from the scan
 * capabilities, the signal level and the network id. apStatus tracks connection progress and is
 * read by isConnected and isConnecting. Instances travel between components as a Parcelable, so
 * writeToParcel and CREATOR must keep the same field order: ssid, security, networkId, level,
 * apStatus, config, result. The public fields can also be changed directly, through the static set
 * helpers or through the instance setters.
 */
package com.huawei.hilink.framework.deviceaddui.bean;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class AccessPoint implements Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, so any change to one must be
     * made to the other as well. A null parcel yields the placeholder from the private
     * constructor, with an empty ssid and level Integer.MAX_VALUE.
     */
    public static final Parcelable.Creator<AccessPoint> CREATOR = new Parcelable.Creator<AccessPoint>() {
        @Override
        public AccessPoint createFromParcel(Parcel in) {
            AccessPoint apItem = new AccessPoint();
            if (in != null) {
                apItem.ssid = in.readString();
                apItem.security = in.readInt();
                apItem.networkId = in.readInt();
                apItem.level = in.readInt();
                apItem.apStatus = in.readInt();
                apItem.config = (WifiConfiguration) in.readParcelable(WifiConfiguration.class.getClassLoader());
                apItem.result = (ScanResult) in.readParcelable(ScanResult.class.getClassLoader());
            }
            return apItem;
        }

        @Override
        public AccessPoint[] newArray(int size) {
            return new AccessPoint[size];
        }
    };
    public static final String EAP_CAPABILITY = "EAP";
    public static final int INVALID_ID = -1;
    public static final String PSK_CAPABILITY = "PSK";
    /**
     * parseSecurity returns these codes as literals, not through the constants, so renumbering
     * them means editing parseSecurity too.
     */
    public static final int SECURITY_EAP = 3;
    public static final int SECURITY_NONE = 0;
    public static final int SECURITY_PSK = 2;
    public static final int SECURITY_WEP = 1;
    public static final String TAG = AccessPoint.class.getSimpleName();

    public static final int MAX_SSID_BYTES = 32;
    public static final String WEP_CAPABILITY = "WEP";
    /**
     * isConnected and isConnecting compare against these numbers as literals, so the two must stay
     * in step.
     */
    public static final int AP_STATUS_ASSOCIATED = 2;
    public static final int AP_STATUS_ASSOCIATING = 1;
    public static final int AP_STATUS_CONNECTED = 4;
    public static final int AP_STATUS_NONE = 0;
    public static final int AP_STATUS_OBTAIN_IP = 3;
    /**
     * No constructor assigns this field, so every new instance starts at 0, which is
     * AP_STATUS_NONE.
     */
    public int apStatus;
    public WifiConfiguration config;
    public int level;
    public int networkId;
    public ScanResult result;
    public int security;
    public String ssid;

    private AccessPoint() {
        this(null, null);
    }

    public AccessPoint(ScanResult result) {
        this(null, result);
    }

    /**
     * There are four cases. With only a scan result, fields come from the scan. With neither
     * argument, an empty placeholder is built with networkId -1. With only a config, the call logs
     * and leaves every field at its Java default, so ssid is null and networkId is 0. With both,
     * the SSID and networkId come from the config, while security and level come from the scan.
     */
    public AccessPoint(WifiConfiguration config, ScanResult result) {
        if (config == null) {
            if (result != null) {
                // The scan SSID is taken as is; quote stripping is applied only to the config's
                // SSID.
                this.ssid = result.SSID;
                this.security = parseSecurity(result);
                this.level = result.level;
                this.networkId = -1;
                storeResult(result);
                return;
            }
            this.ssid = "";
            this.security = 0;
            this.networkId = -1;
            this.level = Integer.MAX_VALUE;
        } else if (result == null) {
            Log.info(true, TAG, "config is not null, scanResult is null");
        } else {
            if (config.SSID != null) {
                this.ssid = stripQuotes(config.SSID);
            } else {
                this.ssid = "";
            }
            this.security = parseSecurity(result);
            this.networkId = config.networkId;
            this.config = config;
            storeResult(result);
            this.level = result.level;
        }
    }

    /**
     * result and its capabilities must be non-null. The checks run WEP, then PSK, then EAP, so
     * "[WPA2-PSK-CCMP][ESS]" gives 2, a string containing both PSK and EAP gives 2, and a string
     * matching none gives 0 (open).
     */
    public static int parseSecurity(ScanResult result) {
        if (result.capabilities.contains(WEP_CAPABILITY)) {
            return 1;
        }
        if (result.capabilities.contains(PSK_CAPABILITY)) {
            return 2;
        }
        return result.capabilities.contains(EAP_CAPABILITY) ? 3 : 0;
    }

    /**
     * Each static setter returns the value it stored, so it can be used inside an expression.
     */
    public static int setApStatus(AccessPoint accessPoint, int value) {
        accessPoint.apStatus = value;
        return value;
    }

    public static WifiConfiguration setConfig(AccessPoint accessPoint, WifiConfiguration value) {
        accessPoint.config = value;
        return value;
    }

    public static int setLevel(AccessPoint accessPoint, int value) {
        accessPoint.level = value;
        return value;
    }

    public static int setNetworkId(AccessPoint accessPoint, int value) {
        accessPoint.networkId = value;
        return value;
    }

    public static ScanResult setResult(AccessPoint accessPoint, ScanResult value) {
        accessPoint.result = value;
        return value;
    }

    public static int setSecurity(AccessPoint accessPoint, int value) {
        accessPoint.security = value;
        return value;
    }

    public static String setSsid(AccessPoint accessPoint, String value) {
        accessPoint.ssid = value;
        return value;
    }

    /**
     * Removes exactly one pair of surrounding double quotes, so "\"Home\"" becomes Home, while a
     * lone "\"" stays unchanged because isQuoted needs a length above 1.
     */
    private String stripQuotes(String rawSsid) {
        if (TextUtils.isEmpty(rawSsid)) {
            return rawSsid;
        }
        int length = rawSsid.length();
        return isQuoted(rawSsid, length) ? rawSsid.substring(1, length - 1) : rawSsid;
    }

    private boolean isQuoted(String rawSsid, int length) {
        return length > 1 && rawSsid.charAt(0) == '\"' && rawSsid.charAt(length - 1) == '\"';
    }

    private void storeResult(ScanResult wifiScanResult) {
        this.result = wifiScanResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getApStatus() {
        return this.apStatus;
    }

    public WifiConfiguration getConfig() {
        return this.config;
    }

    public int getNetworkId() {
        return this.networkId;
    }

    public ScanResult getResult() {
        return this.result;
    }

    public int getSecurity() {
        return this.security;
    }

    public String getSsid() {
        return this.ssid;
    }

    public boolean isConnected() {
        return this.apStatus == 4;
    }

    public boolean isConnecting() {
        // Codes 1, 2 and 3 (associating, associated, obtaining an IP) all count as connecting; 4
        // is reported only by isConnected.
        int i = this.apStatus;
        return i == 2 || i == 1 || i == 3;
    }

    /**
     * A network can be offered for device setup only when its name is set and fits the 32 bytes
     * that 802.11 allows for an SSID.
     *
     * @return true when the SSID is usable
     */
    public boolean isSsidValid() {
        if (this.ssid == null || this.ssid.isEmpty()) {
            return false;
        }
        // Length is counted in UTF-8 bytes, so 11 three-byte CJK characters (33 bytes) fail even
        // though there are only 11 characters.
        return this.ssid.getBytes(java.nio.charset.StandardCharsets.UTF_8).length <= MAX_SSID_BYTES;
    }

    public boolean isSavedStatus() {
        // True for any open network (security 0), even one with no saved config, and for any
        // network that has a config.
        return this.security == 0 || this.config != null;
    }

    public void setApStatus(int apStatus) {
        this.apStatus = apStatus;
    }

    public void setConfig(WifiConfiguration config) {
        this.config = config;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // With a null dest nothing is written.
        if (dest != null) {
            dest.writeString(this.ssid);
            dest.writeInt(this.security);
            dest.writeInt(this.networkId);
            dest.writeInt(this.level);
            dest.writeInt(this.apStatus);
            dest.writeParcelable(this.config, flags);
            dest.writeParcelable(this.result, flags);
        }
    }
}
