package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * fastjson bean. JSON names are set on both the fields and the accessors, so the Java names can
 * change but the pairs must keep the same key. The password travels as "pwd".
 */
public class WifiConfigInfo {
    @JSONField(name = "ssid")
    public String ssid;

    @JSONField(name = "pwd")
    public String password;

    @JSONField(name = "sessionId")
    public String sessionId;

    @JSONField(name = "flag")
    public String flag;

    /**
     * This is a primitive, so a missing "isDefaultPassword" key reads as false.
     */
    @JSONField(name = "isDefaultPassword")
    public boolean defaultPassword;

    /**
     * Get flag.
     *
     * @return flag
     */
    @JSONField(name = "flag")
    public String getFlag() {
        return flag;
    }

    /**
     * Whether is DefaultPassword.
     *
     * @return boolean
     */
    @JSONField(name = "isDefaultPassword")
    public boolean isDefaultPassword() {
        return defaultPassword;
    }

    /**
     * Get password.
     *
     * @return password
     */
    @JSONField(name = "pwd")
    public String getPassword() {
        // This returns the password as stored, unmasked.
        return password;
    }

    /**
     * Get SessionId.
     *
     * @return SessionId
     */
    @JSONField(name = "sessionId")
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Get ssid.
     *
     * @return ssid
     */
    @JSONField(name = "ssid")
    public String getSsid() {
        return ssid;
    }

    /**
     * Set flag.
     *
     * @param flag flag
     */
    @JSONField(name = "flag")
    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Set DefaultPassword.
     *
     * @param defaultPassword defaultPassword
     */
    @JSONField(name = "isDefaultPassword")
    public void setDefaultPassword(boolean defaultPassword) {
        this.defaultPassword = defaultPassword;
    }

    /**
     * Set password.
     *
     * @param password password
     */
    @JSONField(name = "pwd")
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Set SessionId.
     *
     * @param sessionId SessionId
     */
    @JSONField(name = "sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Set ssid.
     *
     * @param ssid ssid
     */
    @JSONField(name = "ssid")
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
