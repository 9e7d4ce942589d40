/*
 * Holds the registration values for a device as plain strings: device id, cloud address with
 * primary and standby addresses and their keys, psk, country code, verification code, app name and
 * service name. fastjson maps each of them to and from JSON keys. Every property carries the same
 * @JSONField name on its field, getter and setter, so the Java names never reach the JSON.
 * toString builds a log text from a subset of the fields.
 */
package com.huawei.iotplatform.appcommon.deviceadd.logic;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import unnamed.ToStringUtil;

public class SoftApRegisterInfo {
    /**
     * Only the JSON key "devId" links this field to the wire format. If a key is renamed, the
     * annotations on the field, getter and setter must all change together, or fastjson may read
     * and write different keys.
     */
    @JSONField(name = "devId")
    private String mDeviceId;

    @JSONField(name = "cloudUrl")
    private String mCloudUrl;

    @JSONField(name = "psk")
    private String mPsk;

    @JSONField(name = "countryCode")
    private String mCountryCode;

    /**
     * Serialized under the short key "code", not under the Java name.
     */
    @JSONField(name = "code")
    private String mVerifyCode;

    @JSONField(name = "cloudPrimaryUrl")
    private String mCloudPrimaryUrl;

    @JSONField(name = "cloudPrimaryUrlKey")
    private String mCloudPrimaryUrlKey;

    @JSONField(name = "cloudStandbyUrl")
    private String mCloudStandbyUrl;

    @JSONField(name = "cloudStandbyUrlKey")
    private String mCloudStandbyUrlKey;

    @JSONField(name = "appName")
    private String mAppName;

    @JSONField(name = "serviceName")
    private String mServiceName;

    @JSONField(name = "devId")
    public String getDeviceId() {
        return this.mDeviceId;
    }

    @JSONField(name = "cloudUrl")
    public String getCloudUrl() {
        return this.mCloudUrl;
    }

    @JSONField(name = "psk")
    public String getPsk() {
        return this.mPsk;
    }

    @JSONField(name = "countryCode")
    public String getCountryCode() {
        return this.mCountryCode;
    }

    @JSONField(name = "code")
    public String getVerifyCode() {
        return this.mVerifyCode;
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

    @JSONField(name = "appName")
    public String getAppName() {
        return this.mAppName;
    }

    @JSONField(name = "serviceName")
    public String getServiceName() {
        return this.mServiceName;
    }

    @JSONField(name = "devId")
    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    @JSONField(name = "cloudUrl")
    public void setCloudUrl(String cloudUrl) {
        this.mCloudUrl = cloudUrl;
    }

    @JSONField(name = "psk")
    public void setPsk(String psk) {
        this.mPsk = psk;
    }

    @JSONField(name = "countryCode")
    public void setCountryCode(String countryCode) {
        this.mCountryCode = countryCode;
    }

    @JSONField(name = "code")
    public void setVerifyCode(String verifyCode) {
        this.mVerifyCode = verifyCode;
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

    @JSONField(name = "appName")
    public void setAppName(String appName) {
        this.mAppName = appName;
    }

    @JSONField(name = "serviceName")
    public void setServiceName(String serviceName) {
        this.mServiceName = serviceName;
    }

    /**
     * Lists only device id, cloud URL, psk, app name and service name. Country code, verification
     * code, and the primary and standby URLs and their keys do not appear in this text.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SoftApRegisterInfo{deviceId=");
        // Each ToStringUtil.appendValue call takes a value plus the label of the field after it,
        // so separators such as ", cloudUrl='" are written by the helper rather than by a separate
        // sb.append here. Reordering the fields means moving these labels as well.
        ToStringUtil.appendValue(this.mDeviceId, sb, ", cloudUrl='");
        ToStringUtil.appendValue(this.mCloudUrl, sb, "', psk='");
        ToStringUtil.appendValue(this.mPsk, sb, "', appName='");
        ToStringUtil.appendValue(this.mAppName, sb, "', serviceName='");
        // The last field has no following label, so its value goes through CommonLibUtil.fuzzyData
        // and the closing quote and brace are appended separately.
        sb.append(CommonLibUtil.fuzzyData(this.mServiceName));
        sb.append("'}");
        return sb.toString();
    }
}
