/*
 * JSON model of twelve string values: a code, a device id, a destination IP, a psk, app and
 * service names, a country code, and primary, standby and plain cloud URLs, two of them with their
 * own key strings. Each field is bound to a JSON key of the same name through its field, getter
 * and setter annotations. Most strings start empty, but countryCode, cloudPrimaryUrlKey and
 * cloudStandbyUrlKey start null, so callers must null-check those three. Error code and password
 * flag come from the base class and are left out of JSON output.
 */
package com.huawei.iotplatform.appcommon.homebase.coap.model;

import com.alibaba.fastjson.annotation.JSONField;

public class CoapIdentifyCodeEntity extends BaseEntityModel {
    private static final long serialVersionUID = 1195521761330285732L;
    @JSONField(name = "appName")
    private String mAppName = "";
    @JSONField(name = "cloudPrimaryUrl")
    private String mCloudPrimaryUrl = "";
    /**
     * Null by default, unlike cloudPrimaryUrl, so an absent key stays distinct from an empty one.
     */
    @JSONField(name = "cloudPrimaryUrlKey")
    private String mCloudPrimaryUrlKey;
    @JSONField(name = "cloudUrl")
    private String mCloudUrl = "";
    @JSONField(name = "cloudStandbyUrl")
    private String mCloudStandbyUrl = "";
    /**
     * Null by default, the same as cloudPrimaryUrlKey, while cloudStandbyUrl starts empty.
     */
    @JSONField(name = "cloudStandbyUrlKey")
    private String mCloudStandbyUrlKey;
    @JSONField(name = "code")
    private String mCode = "";
    /**
     * Null by default; the other non-key strings start as "".
     */
    @JSONField(name = "countryCode")
    private String mCountryCode;
    @JSONField(name = "destIp")
    private String mDestIp = "";
    @JSONField(name = "devId")
    private String mDeviceId = "";
    /**
     * Held as a plain String with no serialize = false, so it is both read from and written to
     * JSON like the other fields.
     */
    @JSONField(name = "psk")
    private String mPsk = "";
    @JSONField(name = "serviceName")
    private String mServiceName = "";

    @JSONField(name = "appName")
    public String getAppName() {
        return this.mAppName;
    }

    @JSONField(name = "cloudPrimaryUrl")
    public String getCloudPrimaryUrl() {
        return this.mCloudPrimaryUrl;
    }

    @JSONField(name = "cloudPrimaryUrlKey")
    public String getCloudPrimaryUrlKey() {
        return this.mCloudPrimaryUrlKey;
    }

    @JSONField(name = "cloudStandbyUrl")
    public String getCloudStandbyUrl() {
        return this.mCloudStandbyUrl;
    }

    @JSONField(name = "cloudStandbyUrlKey")
    public String getCloudStandbyUrlKey() {
        return this.mCloudStandbyUrlKey;
    }

    @JSONField(name = "cloudUrl")
    public String getCloudUrl() {
        return this.mCloudUrl;
    }

    @JSONField(name = "code")
    public String getCode() {
        return this.mCode;
    }

    @JSONField(name = "countryCode")
    public String getCountryCode() {
        return this.mCountryCode;
    }

    @JSONField(name = "destIp")
    public String getDestIp() {
        return this.mDestIp;
    }

    @JSONField(name = "devId")
    public String getDeviceId() {
        return this.mDeviceId;
    }

    @JSONField(name = "psk")
    public String getPsk() {
        return this.mPsk;
    }

    @JSONField(name = "serviceName")
    public String getServiceName() {
        return this.mServiceName;
    }

    @JSONField(name = "appName")
    public void setAppName(String appName) {
        // Each setter stores its argument as given, so passing null replaces the empty default
        // with null.
        this.mAppName = appName;
    }

    @JSONField(name = "cloudPrimaryUrl")
    public void setCloudPrimaryUrl(String cloudPrimaryUrl) {
        this.mCloudPrimaryUrl = cloudPrimaryUrl;
    }

    @JSONField(name = "cloudPrimaryUrlKey")
    public void setCloudPrimaryUrlKey(String cloudPrimaryUrlKey) {
        this.mCloudPrimaryUrlKey = cloudPrimaryUrlKey;
    }

    @JSONField(name = "cloudStandbyUrl")
    public void setCloudStandbyUrl(String cloudStandbyUrl) {
        this.mCloudStandbyUrl = cloudStandbyUrl;
    }

    @JSONField(name = "cloudStandbyUrlKey")
    public void setCloudStandbyUrlKey(String cloudStandbyUrlKey) {
        this.mCloudStandbyUrlKey = cloudStandbyUrlKey;
    }

    @JSONField(name = "cloudUrl")
    public void setCloudUrl(String cloudUrl) {
        this.mCloudUrl = cloudUrl;
    }

    @JSONField(name = "code")
    public void setCode(String code) {
        this.mCode = code;
    }

    @JSONField(name = "countryCode")
    public void setCountryCode(String countryCode) {
        this.mCountryCode = countryCode;
    }

    @JSONField(name = "destIp")
    public void setDestIp(String destIp) {
        this.mDestIp = destIp;
    }

    @JSONField(name = "devId")
    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    @JSONField(name = "psk")
    public void setPsk(String psk) {
        this.mPsk = psk;
    }

    @JSONField(name = "serviceName")
    public void setServiceName(String serviceName) {
        this.mServiceName = serviceName;
    }
}
