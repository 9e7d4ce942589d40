/*
 * Holds the settings for configuring one device as a fastjson-mapped bean: session, home, product
 * and device identifiers, a timeout, vendor data, and a nested NetConfigInfo carrying the Wi-Fi
 * settings. Each field and its accessors carry the same @JSONField name, so the JSON key comes
 * from the annotation rather than from the Java name. Callers either fill an instance through its
 * setters or let fastjson build it with the no-argument constructor, then read it back through the
 * getters. No method checks or changes the values it stores.
 */
package com.huawei.iotplatform.appcommon.deviceadd.api.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class DeviceConfigEntity {

    @JSONField(name = "homeId")
    private String mHomeId;

    @JSONField(name = "connectType")
    private int mConnectType;

    @JSONField(name = "deviceId")
    private String mDeviceId;

    @JSONField(name = "deviceUrl")
    private String mDeviceUrl;

    /**
     * Nested Wi-Fi settings stay null until setNetworkConfig is called or the JSON carries a
     * networkConfig object, so code reading getNetworkConfig has to handle null.
     */
    @JSONField(name = "networkConfig")
    private NetConfigInfo mNetworkConfig;

    @JSONField(name = "productId")
    private String mProductId;

    @JSONField(name = "sessionId")
    private String mSessionId;

    /**
     * Starts at 15 from the constructor rather than 0; no unit or range is enforced anywhere in
     * this class.
     */
    @JSONField(name = "timeout")
    private int mTimeout;

    @JSONField(name = "vendorData")
    private String mVendorData;

    /**
     * Left false when neither the setter nor the JSON supplies it.
     */
    @JSONField(name = "isNeedRegister")
    private boolean mIsNeedRegister;

    /**
     * Being a static nested class, fastjson can create it without an enclosing DeviceConfigEntity;
     * it calls the public no-argument constructor below and then applies the setters.
     */
    public static final class NetConfigInfo {
        @JSONField(name = "channel")
        private String mChannel;

        @JSONField(name = "isDefaultPassword")
        private boolean mIsDefaultPassword;

        @JSONField(name = "password")
        private String mPassword;

        @JSONField(name = "wifiApId")
        private String mWifiApId;

        @JSONField(name = "random")
        private String mRandom;

        @JSONField(name = "ssid")
        private String mSsid;

        public NetConfigInfo() {
        }

        @JSONField(name = "channel")
        public String getChannel() {
            return this.mChannel;
        }

        /**
         * A boolean getter with a get prefix; the annotation keeps the key as isDefaultPassword
         * whatever property name the method name would otherwise produce.
         */
        @JSONField(name = "isDefaultPassword")
        public boolean getIsDefaultPassword() {
            return this.mIsDefaultPassword;
        }

        @JSONField(name = "password")
        public String getPassword() {
            return this.mPassword;
        }

        @JSONField(name = "wifiApId")
        public String getWifiApId() {
            return this.mWifiApId;
        }

        @JSONField(name = "random")
        public String getRandom() {
            return this.mRandom;
        }

        @JSONField(name = "ssid")
        public String getSsid() {
            return this.mSsid;
        }

        @JSONField(name = "channel")
        public void setChannel(String mChannel) {
            this.mChannel = mChannel;
        }

        @JSONField(name = "isDefaultPassword")
        public void setIsDefaultPassword(boolean mIsDefaultPassword) {
            this.mIsDefaultPassword = mIsDefaultPassword;
        }

        @JSONField(name = "password")
        public void setPassword(String mPassword) {
            this.mPassword = mPassword;
        }

        @JSONField(name = "wifiApId")
        public void setWifiApId(String mWifiApId) {
            this.mWifiApId = mWifiApId;
        }

        @JSONField(name = "random")
        public void setRandom(String mRandom) {
            this.mRandom = mRandom;
        }

        @JSONField(name = "ssid")
        public void setSsid(String mSsid) {
            this.mSsid = mSsid;
        }
    }

    /**
     * Presets the timeout so that an object built in code without setTimeout, or parsed from JSON
     * with no timeout key, reports 15 instead of 0; an explicit timeout of 0 in the JSON still
     * overwrites it.
     */
    public DeviceConfigEntity() {
        this.mTimeout = 15;
    }

    @JSONField(name = "homeId")
    public String getHomeId() {
        return this.mHomeId;
    }

    @JSONField(name = "connectType")
    public int getConnectType() {
        return this.mConnectType;
    }

    @JSONField(name = "deviceId")
    public String getDeviceId() {
        return this.mDeviceId;
    }

    @JSONField(name = "deviceUrl")
    public String getDeviceUrl() {
        return this.mDeviceUrl;
    }

    @JSONField(name = "networkConfig")
    public NetConfigInfo getNetworkConfig() {
        return this.mNetworkConfig;
    }

    @JSONField(name = "productId")
    public String getProductId() {
        return this.mProductId;
    }

    @JSONField(name = "sessionId")
    public String getSessionId() {
        return this.mSessionId;
    }

    @JSONField(name = "timeout")
    public int getTimeout() {
        return this.mTimeout;
    }

    @JSONField(name = "vendorData")
    public String getVendorData() {
        return this.mVendorData;
    }

    /**
     * The doubled prefix in the method name could yield a different property name, so the
     * annotation pins the key to isNeedRegister.
     */
    @JSONField(name = "isNeedRegister")
    public boolean isIsNeedRegister() {
        return this.mIsNeedRegister;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String homeId) {
        this.mHomeId = homeId;
    }

    @JSONField(name = "connectType")
    public void setConnectType(int connectType) {
        this.mConnectType = connectType;
    }

    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    @JSONField(name = "deviceUrl")
    public void setDeviceUrl(String deviceUrl) {
        this.mDeviceUrl = deviceUrl;
    }

    @JSONField(name = "networkConfig")
    public void setNetworkConfig(NetConfigInfo networkConfig) {
        this.mNetworkConfig = networkConfig;
    }

    @JSONField(name = "productId")
    public void setProductId(String productId) {
        this.mProductId = productId;
    }

    @JSONField(name = "sessionId")
    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }

    @JSONField(name = "timeout")
    public void setTimeout(int timeout) {
        this.mTimeout = timeout;
    }

    @JSONField(name = "vendorData")
    public void setVendorData(String vendorData) {
        this.mVendorData = vendorData;
    }

    @JSONField(name = "isNeedRegister")
    public void setIsNeedRegister(boolean isNeedRegister) {
        this.mIsNeedRegister = isNeedRegister;
    }
}
