/*
 * Carries the phone OS, language, cloud device id and a nested UserDeviceInfoEntity as one
 * fastjson object. phoneOs and language have no annotation and use their Java names as keys.
 * cloudDeviceId maps to cloudDeviceID and userDeviceInfo maps to deviceInfo.
 */
package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class LogoutDeviceInfoEntity {
    public String phoneOs;

    public String language;

    /**
     * The JSON key ends in upper-case ID, unlike the Java name. Changing the annotation changes
     * the key used on the wire.
     */
    @JSONField(name = "cloudDeviceID")
    public String cloudDeviceId;

    @JSONField(name = "deviceInfo")
    public UserDeviceInfoEntity userDeviceInfo;

    @JSONField(name = "cloudDeviceID")
    public String getCloudDeviceId() {
        return cloudDeviceId;
    }

    @JSONField(name = "cloudDeviceID")
    public void setCloudDeviceId(String cloudDeviceId) {
        this.cloudDeviceId = cloudDeviceId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPhoneOs() {
        return phoneOs;
    }

    public void setPhoneOs(String phoneOs) {
        this.phoneOs = phoneOs;
    }

    @JSONField(name = "deviceInfo")
    public UserDeviceInfoEntity getUserDeviceInfo() {
        return userDeviceInfo;
    }

    @JSONField(name = "deviceInfo")
    public void setUserDeviceInfo(UserDeviceInfoEntity userDeviceInfo) {
        this.userDeviceInfo = userDeviceInfo;
    }
}
