/*
 * Holds the values needed to put a Bluetooth device on the network and the cloud. These are an
 * access token and uuid, home and auth code, country and language values, a device pin, the Wi-Fi
 * name and password, and service URLs. Each public field and its getter and setter carry the same
 * fastjson JSONField key, so JSON keys match the Java names whether fastjson reads fields or
 * accessors. ParamsCheckUtil.checkDeviceNetConfigInfo decides whether an instance is usable.
 * BleConfigApi.setBleDeviceConfigInfo applies an instance only after that check passes.
 */
package com.huawei.iotplatform.appcommon.deviceadd.ble.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The type Ble config info.
 *
 */
public class BleConfigInfo {
    /**
     * The check looks at this together with uuid. An empty value is only logged there. When both
     * are set, the token is handed to SingletonStore.
     */
    @JSONField(name = "accessToken")
    public String accessToken;
    /**
     * Its emptiness alone never rejects the info; it only causes a warning in the check.
     */
    @JSONField(name = "uuid")
    public String uuid;
    /**
     * Not examined by ParamsCheckUtil; any value, including null, passes.
     */
    @JSONField(name = "countryCode")
    public String countryCode;
    @JSONField(name = "clientType")
    public String clientType;
    /**
     * Required: an empty homeId or authCode makes the check return false, and both are then logged
     * only in fuzzed form.
     */
    @JSONField(name = "homeId")
    public String homeId;
    /**
     * Required together with homeId; never logged in full by the check.
     */
    @JSONField(name = "authCode")
    public String authCode;
    @JSONField(name = "currentCountry")
    public String currentCountry;
    /**
     * Not examined by the check, like countryCode, clientType, mcc and reserved.
     */
    @JSONField(name = "currentLanguage")
    public String currentLanguage;
    @JSONField(name = "mcc")
    public String mcc;
    @JSONField(name = "reserved")
    public String reserved;
    /**
     * A primitive int, so it stays 0 when the JSON lacks the key; the check ignores it.
     */
    @JSONField(name = "devicePinType")
    public int devicePinType;
    /**
     * Not checked, so a null or empty pin passes validation.
     */
    @JSONField(name = "devicePin")
    public String devicePin;
    /**
     * Required: an empty or null name rejects the whole info.
     */
    @JSONField(name = "wifiName")
    public String wifiName;
    /**
     * Not checked, so an empty password still passes validation.
     */
    @JSONField(name = "wifiPsd")
    public String wifiPsd;
    /**
     * Also an int defaulting to 0 when absent, and not examined by the check.
     */
    @JSONField(name = "configType")
    public int configType;
    /**
     * Required together with iomUrl; either one empty rejects the info.
     */
    @JSONField(name = "iotUrl")
    public String iotUrl;
    @JSONField(name = "iomUrl")
    public String iomUrl;
    /**
     * Required together with voiceDeviceUrl; either one empty rejects the info.
     */
    @JSONField(name = "voiceUrl")
    public String voiceUrl;
    @JSONField(name = "voiceDeviceUrl")
    public String voiceDeviceUrl;

    /**
     * This field and the four deviceCloud fields below are optional as far as the check goes; null
     * values pass.
     */
    @JSONField(name = "baiduUrl")
    public String baiduUrl;

    @JSONField(name = "deviceCloudPrimaryUrl")
    public String deviceCloudPrimaryUrl;

    @JSONField(name = "deviceCloudStandbyUrl")
    public String deviceCloudStandbyUrl;

    @JSONField(name = "deviceCloudPrimaryUrlKey")
    public String deviceCloudPrimaryUrlKey;

    @JSONField(name = "deviceCloudStandbyUrlKey")
    public String deviceCloudStandbyUrlKey;



    /**
     * The annotation repeats the field's key on the accessor, so serializing through getters
     * yields the same JSON name as the field.
     */
    @JSONField(name = "accessToken")
    public String getAccessToken() {
        return accessToken;
    }

    @JSONField(name = "accessToken")
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @JSONField(name = "uuid")
    public String getUuid() {
        return uuid;
    }

    @JSONField(name = "uuid")
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @JSONField(name = "countryCode")
    public String getCountryCode() {
        return countryCode;
    }

    @JSONField(name = "countryCode")
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @JSONField(name = "clientType")
    public String getClientType() {
        return clientType;
    }

    @JSONField(name = "clientType")
    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    @JSONField(name = "homeId")
    public String getHomeId() {
        return homeId;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    @JSONField(name = "authCode")
    public String getAuthCode() {
        return authCode;
    }

    @JSONField(name = "authCode")
    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    @JSONField(name = "currentCountry")
    public String getCurrentCountry() {
        return currentCountry;
    }

    @JSONField(name = "currentCountry")
    public void setCurrentCountry(String currentCountry) {
        this.currentCountry = currentCountry;
    }

    @JSONField(name = "currentLanguage")
    public String getCurrentLanguage() {
        return currentLanguage;
    }

    @JSONField(name = "currentLanguage")
    public void setCurrentLanguage(String currentLanguage) {
        this.currentLanguage = currentLanguage;
    }

    @JSONField(name = "mcc")
    public String getMcc() {
        return mcc;
    }

    @JSONField(name = "mcc")
    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    @JSONField(name = "reserved")
    public String getReserved() {
        return reserved;
    }

    @JSONField(name = "reserved")
    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    @JSONField(name = "devicePinType")
    public int getDevicePinType() {
        return devicePinType;
    }

    /**
     * Stores any int; no range is enforced here or in the check.
     */
    @JSONField(name = "devicePinType")
    public void setDevicePinType(int devicePinType) {
        this.devicePinType = devicePinType;
    }

    @JSONField(name = "devicePin")
    public String getDevicePin() {
        return devicePin;
    }

    @JSONField(name = "devicePin")
    public void setDevicePin(String devicePin) {
        this.devicePin = devicePin;
    }

    @JSONField(name = "wifiName")
    public String getWifiName() {
        return wifiName;
    }

    @JSONField(name = "wifiName")
    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    @JSONField(name = "wifiPsd")
    public String getWifiPsd() {
        return wifiPsd;
    }

    @JSONField(name = "wifiPsd")
    public void setWifiPsd(String wifiPsd) {
        this.wifiPsd = wifiPsd;
    } 

    @JSONField(name = "configType")
    public int getConfigType() {
        return configType;
    }

    @JSONField(name = "configType")
    public void setConfigType(int configType) {
        this.configType = configType;
    }

    @JSONField(name = "iotUrl")
    public String getIotUrl() {
        return iotUrl;
    }

    @JSONField(name = "iotUrl")
    public void setIotUrl(String iotUrl) {
        this.iotUrl = iotUrl;
    }

    @JSONField(name = "iomUrl")
    public String getIomUrl() {
        return iomUrl;
    }

    @JSONField(name = "iomUrl")
    public void setIomUrl(String iomUrl) {
        this.iomUrl = iomUrl;
    }

    @JSONField(name = "voiceUrl")
    public String getVoiceUrl() {
        return voiceUrl;
    }

    @JSONField(name = "voiceUrl")
    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    @JSONField(name = "voiceDeviceUrl")
    public String getVoiceDeviceUrl() {
        return voiceDeviceUrl;
    }

    @JSONField(name = "voiceDeviceUrl")
    public void setVoiceDeviceUrl(String voiceDeviceUrl) {
        this.voiceDeviceUrl = voiceDeviceUrl;
    }

    @JSONField(name = "baiduUrl")
    public String getBaiduUrl() {
        return baiduUrl;
    }

    @JSONField(name = "baiduUrl")
    public void setBaiduUrl(String baiduUrl) {
        this.baiduUrl = baiduUrl;
    }

    @JSONField(name = "deviceCloudPrimaryUrl")
    public String getDeviceCloudPrimaryUrl() {
        return deviceCloudPrimaryUrl;
    }

    @JSONField(name = "deviceCloudPrimaryUrl")
    public void setDeviceCloudPrimaryUrl(String deviceCloudPrimaryUrl) {
        this.deviceCloudPrimaryUrl = deviceCloudPrimaryUrl;
    }

    @JSONField(name = "deviceCloudStandbyUrl")
    public String getDeviceCloudStandbyUrl() {
        return deviceCloudStandbyUrl;
    }

    @JSONField(name = "deviceCloudStandbyUrl")
    public void setDeviceCloudStandbyUrl(String deviceCloudStandbyUrl) {
        this.deviceCloudStandbyUrl = deviceCloudStandbyUrl;
    }

    @JSONField(name = "deviceCloudPrimaryUrlKey")
    public String getDeviceCloudPrimaryUrlKey() {
        return deviceCloudPrimaryUrlKey;
    }

    @JSONField(name = "deviceCloudPrimaryUrlKey")
    public void setDeviceCloudPrimaryUrlKey(String deviceCloudPrimaryUrlKey) {
        this.deviceCloudPrimaryUrlKey = deviceCloudPrimaryUrlKey;
    }

    @JSONField(name = "deviceCloudStandbyUrlKey")
    public String getDeviceCloudStandbyUrlKey() {
        return deviceCloudStandbyUrlKey;
    }

    @JSONField(name = "deviceCloudStandbyUrlKey")
    public void setDeviceCloudStandbyUrlKey(String deviceCloudStandbyUrlKey) {
        // Setters only assign; validation happens later, in ParamsCheckUtil, not when a value is
        // set.
        this.deviceCloudStandbyUrlKey = deviceCloudStandbyUrlKey;
    }
}
