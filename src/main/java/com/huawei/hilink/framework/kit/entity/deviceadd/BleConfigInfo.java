/*
 * Holds one set of configuration values as a fastjson bean keyed by @JSONField names. The values
 * are Wi-Fi name and password, a device PIN with its type, primary and standby device-cloud URLs
 * each paired with a key, several service URLs, region and language fields, a home id, a uuid, a
 * config type, and an access token and auth code. Each field is public, and each has a getter and
 * a setter annotated with the same key, so the field and the accessors name one JSON entry. No
 * method checks, converts or links values, and every setter stores exactly what it is given.
 */
package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * There is no toString, so printing an instance uses Object's default form and shows none of the
 * stored values.
 */
public class BleConfigInfo {
    @JSONField(name = "baiduUrl")
    public String baiduUrl;

    @JSONField(name = "clientType")
    public String clientType;

    /**
     * currentCountry, mcc and countryCode are three independent region fields. Nothing here keeps
     * them consistent with each other.
     */
    @JSONField(name = "currentCountry")
    public String currentCountry;

    @JSONField(name = "currentLanguage")
    public String currentLanguage;

    /**
     * The primary and standby endpoints each come as a URL plus a matching ...Key field. The four
     * values are set and read independently.
     */
    @JSONField(name = "deviceCloudPrimaryUrl")
    public String deviceCloudPrimaryUrl;

    @JSONField(name = "deviceCloudPrimaryUrlKey")
    public String deviceCloudPrimaryUrlKey;

    @JSONField(name = "deviceCloudStandbyUrl")
    public String deviceCloudStandbyUrl;

    @JSONField(name = "deviceCloudStandbyUrlKey")
    public String deviceCloudStandbyUrlKey;

    @JSONField(name = "devicePin")
    public String devicePin;

    /**
     * Primitive int, so a missing key leaves 0, and 0 cannot be told apart from an absent value.
     */
    @JSONField(name = "devicePinType")
    public int devicePinType;

    @JSONField(name = "homeId")
    public String homeId;

    @JSONField(name = "iomUrl")
    public String iomUrl;

    @JSONField(name = "iotUrl")
    public String iotUrl;

    @JSONField(name = "mcc")
    public String mcc;

    /**
     * Opaque string under the key "reserved". Nothing in this class reads or shapes it.
     */
    @JSONField(name = "reserved")
    public String reserved;

    @JSONField(name = "uuid")
    public String uuid;

    @JSONField(name = "voiceDeviceUrl")
    public String voiceDeviceUrl;

    @JSONField(name = "voiceUrl")
    public String voiceUrl;

    @JSONField(name = "wifiName")
    public String wifiName;

    /**
     * Stored and returned as a plain String with no masking.
     */
    @JSONField(name = "wifiPsd")
    public String wifiPsd;
    /**
     * Primitive int, like devicePinType, so it reads 0 when the key is absent.
     */
    @JSONField(name = "configType")
    public int configType;

    @JSONField(name = "accessToken")
    public String accessToken;

    @JSONField(name = "countryCode")
    public String countryCode;

    @JSONField(name = "authCode")
    public String authCode;

    @JSONField(name = "accessToken")
    public String getAccessToken() {
        return this.accessToken;
    }

    @JSONField(name = "authCode")
    public String getAuthCode() {
        return this.authCode;
    }

    @JSONField(name = "baiduUrl")
    public String getBaiduUrl() {
        return this.baiduUrl;
    }

    @JSONField(name = "clientType")
    public String getClientType() {
        return this.clientType;
    }

    /**
     * @return config Type
     */
    @JSONField(name = "configType")
    public int getConfigType() {
        // Returns the raw int with no mapping, so 0 comes back both when the key was absent and
        // when it was explicitly set to 0.
        return this.configType;
    }

    @JSONField(name = "countryCode")
    public String getCountryCode() {
        return this.countryCode;
    }

    @JSONField(name = "currentCountry")
    public String getCurrentCountry() {
        return this.currentCountry;
    }

    @JSONField(name = "currentLanguage")
    public String getCurrentLanguage() {
        return this.currentLanguage;
    }

    @JSONField(name = "deviceCloudPrimaryUrl")
    public String getDeviceCloudPrimaryUrl() {
        return this.deviceCloudPrimaryUrl;
    }

    @JSONField(name = "deviceCloudPrimaryUrlKey")
    public String getDeviceCloudPrimaryUrlKey() {
        return this.deviceCloudPrimaryUrlKey;
    }

    @JSONField(name = "deviceCloudStandbyUrl")
    public String getDeviceCloudStandbyUrl() {
        return this.deviceCloudStandbyUrl;
    }

    @JSONField(name = "deviceCloudStandbyUrlKey")
    public String getDeviceCloudStandbyUrlKey() {
        return this.deviceCloudStandbyUrlKey;
    }

    @JSONField(name = "devicePin")
    public String getDevicePin() {
        return this.devicePin;
    }

    @JSONField(name = "devicePinType")
    public int getDevicePinType() {
        return this.devicePinType;
    }

    @JSONField(name = "homeId")
    public String getHomeId() {
        return this.homeId;
    }

    @JSONField(name = "iomUrl")
    public String getIomUrl() {
        return this.iomUrl;
    }

    @JSONField(name = "iotUrl")
    public String getIotUrl() {
        return this.iotUrl;
    }

    @JSONField(name = "mcc")
    public String getMcc() {
        return this.mcc;
    }

    @JSONField(name = "reserved")
    public String getReserved() {
        return this.reserved;
    }

    @JSONField(name = "uuid")
    public String getUuid() {
        return this.uuid;
    }

    @JSONField(name = "voiceDeviceUrl")
    public String getVoiceDeviceUrl() {
        return this.voiceDeviceUrl;
    }

    @JSONField(name = "voiceUrl")
    public String getVoiceUrl() {
        return this.voiceUrl;
    }

    @JSONField(name = "wifiName")
    public String getWifiName() {
        return this.wifiName;
    }

    @JSONField(name = "wifiPsd")
    public String getWifiPsd() {
        return this.wifiPsd;
    }

    /**
     * Setters keep the reference they receive without checks, so null and empty strings pass
     * through unchanged. Parameter names such as token, code and url do not affect the JSON key.
     */
    @JSONField(name = "accessToken")
    public void setAccessToken(String token) {
        this.accessToken = token;
    }

    @JSONField(name = "authCode")
    public void setAuthCode(String code) {
        this.authCode = code;
    }

    @JSONField(name = "baiduUrl")
    public void setBaiduUrl(String url) {
        this.baiduUrl = url;
    }

    @JSONField(name = "clientType")
    public void setClientType(String type) {
        this.clientType = type;
    }

    /**
     * @param type Config Type
     */
    @JSONField(name = "configType")
    public void setConfigType(int type) {
        this.configType = type;
    }

    @JSONField(name = "countryCode")
    public void setCountryCode(String code) {
        this.countryCode = code;
    }

    @JSONField(name = "currentCountry")
    public void setCurrentCountry(String country) {
        this.currentCountry = country;
    }

    @JSONField(name = "currentLanguage")
    public void setCurrentLanguage(String language) {
        this.currentLanguage = language;
    }

    @JSONField(name = "deviceCloudPrimaryUrl")
    public void setDeviceCloudPrimaryUrl(String url) {
        this.deviceCloudPrimaryUrl = url;
    }

    @JSONField(name = "deviceCloudPrimaryUrlKey")
    public void setDeviceCloudPrimaryUrlKey(String key) {
        this.deviceCloudPrimaryUrlKey = key;
    }

    @JSONField(name = "deviceCloudStandbyUrl")
    public void setDeviceCloudStandbyUrl(String url) {
        this.deviceCloudStandbyUrl = url;
    }

    @JSONField(name = "deviceCloudStandbyUrlKey")
    public void setDeviceCloudStandbyUrlKey(String key) {
        this.deviceCloudStandbyUrlKey = key;
    }

    @JSONField(name = "devicePin")
    public void setDevicePin(String pin) {
        this.devicePin = pin;
    }

    @JSONField(name = "devicePinType")
    public void setDevicePinType(int pinType) {
        this.devicePinType = pinType;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String id) {
        this.homeId = id;
    }

    @JSONField(name = "iomUrl")
    public void setIomUrl(String url) {
        this.iomUrl = url;
    }

    @JSONField(name = "iotUrl")
    public void setIotUrl(String url) {
        this.iotUrl = url;
    }

    @JSONField(name = "mcc")
    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    @JSONField(name = "reserved")
    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    @JSONField(name = "uuid")
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @JSONField(name = "voiceDeviceUrl")
    public void setVoiceDeviceUrl(String url) {
        this.voiceDeviceUrl = url;
    }

    @JSONField(name = "voiceUrl")
    public void setVoiceUrl(String url) {
        this.voiceUrl = url;
    }

    @JSONField(name = "wifiName")
    public void setWifiName(String name) {
        this.wifiName = name;
    }

    @JSONField(name = "wifiPsd")
    public void setWifiPsd(String psd) {
        this.wifiPsd = psd;
    }
}
