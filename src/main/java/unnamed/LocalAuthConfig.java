/*
 * Carries local auth data: a code, its id, a timeout, and the SSID and password of a device access
 * point. Each field and its getter and setter carry the same fastjson JSONField name. Serializing
 * and parsing therefore use the keys localAuthCode, localAuthCodeId, timeout, deviceApSsid and
 * deviceApPassword, whether fastjson reads the field or the accessor.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * local auth配置信息
 * */
public class LocalAuthConfig {
    /**
     * local auth code
     * */
    @JSONField(name = "localAuthCode")
    public String localAuthCode;

    /**
     * local auth code id
     * */
    @JSONField(name = "localAuthCodeId")
    public String localAuthCodeId;

    /**
     * local auth超时时长
     * */
    @JSONField(name = "timeout")
    public int timeout;

    /**
     * device ap ssid
     * */
    @JSONField(name = "deviceApSsid")
    public String deviceApSsid;

    /**
     * device ap password
     * */
    @JSONField(name = "deviceApPassword")
    public String deviceApPassword;

    /**
     * Leaves every string null and timeout 0; a parsed object that lacks a key keeps these values.
     */
    public LocalAuthConfig() {}

    @JSONField(name = "deviceApPassword")
    public String getDeviceApPassword() {
        return deviceApPassword;
    }

    @JSONField(name = "deviceApSsid")
    public String getDeviceApSsid() {
        return deviceApSsid;
    }

    @JSONField(name = "localAuthCode")
    public String getLocalAuthCode() {
        return localAuthCode;
    }

    @JSONField(name = "localAuthCodeId")
    public String getLocalAuthCodeId() {
        return localAuthCodeId;
    }

    @JSONField(name = "timeout")
    public int getTimeout() {
        return timeout;
    }

    @JSONField(name = "deviceApPassword")
    public void setDeviceApPassword(String deviceApPassword) {
        this.deviceApPassword = deviceApPassword;
    }

    @JSONField(name = "deviceApSsid")
    public void setDeviceApSsid(String deviceApSsid) {
        this.deviceApSsid = deviceApSsid;
    }

    @JSONField(name = "localAuthCode")
    public void setLocalAuthCode(String localAuthCode) {
        this.localAuthCode = localAuthCode;
    }

    @JSONField(name = "localAuthCodeId")
    public void setLocalAuthCodeId(String localAuthCodeId) {
        this.localAuthCodeId = localAuthCodeId;
    }

    @JSONField(name = "timeout")
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * The argument is ignored, so the object matches one built by the no-argument constructor.
     */
    public LocalAuthConfig(int ignored) {}
}
