/*
 * JSON data holder for a device's network and cloud settings, mapped through fastjson by the names
 * in its JSONField annotations. Fields and accessors carry matching annotations, so either path
 * gives the same JSON keys. The token is read and written in Java but left out when the object is
 * serialized. clearSensitive wipes the credential fields once they are no longer needed, leaving
 * the network name, cloud address, device id and switch value in place.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class DeviceConfig {

    /**
     * 设备SSID
     */
    @JSONField(name = "ssid")
    public String ssid;

    /**
     * 设备密码
     */
    @JSONField(name = "password")
    public String password;

    @JSONField(name = "psk")
    public String psk;

    @JSONField(name = "cloudUrl")
    public String cloudUrl;

    /**
     * 设备ID
     */
    @JSONField(name = "devId")
    public String devId;

    /**
     * With serialize set to false, the token never appears in JSON produced from this object.
     */
    @JSONField(serialize = false)
    public String token;

    @JSONField(name = "code")
    public String code;

    /**
     * The JSON key starts with a capital W, unlike the Java field, so incoming data must use that
     * exact spelling.
     */
    @JSONField(name = "WifiBgnSwitch")
    public int wifiBgnSwitch;

    public DeviceConfig() {}

    /**
     * Nulls code, psk, password and token; ssid, cloudUrl, devId and wifiBgnSwitch are kept, so
     * the object can still be logged or serialized to show which network and device it refers to.
     */
    public void clearSensitive() {
        this.code = null;
        this.psk = null;
        this.password = null;
        this.token = null;
    }

    @JSONField(name = "cloudUrl")
    public String getCloudUrl() {
        return cloudUrl;
    }

    @JSONField(name = "devId")
    public String getDevId() {
        return devId;
    }

    @JSONField(serialize = false)
    public String getToken() {
        return token;
    }

    @JSONField(name = "code")
    public String getCode() {
        return code;
    }

    @JSONField(name = "psk")
    public String getPsk() {
        return psk;
    }

    @JSONField(name = "WifiBgnSwitch")
    public int getWifiBgnSwitch() {
        return wifiBgnSwitch;
    }

    @JSONField(name = "password")
    public String getPassword() {
        return password;
    }

    @JSONField(name = "ssid")
    public String getSsid() {
        return ssid;
    }

    @JSONField(name = "cloudUrl")
    public void setCloudUrl(String cloudUrl) {
        this.cloudUrl = cloudUrl;
    }

    @JSONField(name = "devId")
    public void setDevId(String devId) {
        this.devId = devId;
    }

    @JSONField(serialize = false)
    public void setToken(String token) {
        this.token = token;
    }

    @JSONField(name = "code")
    public void setCode(String code) {
        this.code = code;
    }

    @JSONField(name = "psk")
    public void setPsk(String psk) {
        this.psk = psk;
    }

    @JSONField(name = "WifiBgnSwitch")
    public void setWifiBgnSwitch(int wifiBgnSwitch) {
        this.wifiBgnSwitch = wifiBgnSwitch;
    }

    @JSONField(name = "password")
    public void setPassword(String password) {
        this.password = password;
    }

    @JSONField(name = "ssid")
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public DeviceConfig(int i) {}
}
