/*
 * Fastjson-mapped message extending DeviceConfig with a message id, service and app names, Wi-Fi
 * PSK, BSSID, auth, country code, channel and two cloud URL keys. Each field and both of its
 * accessors carry the same JSON key, and the accessors only read or assign.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class WifiConfigMessage extends DeviceConfig {
    
    /**
     * Int fields such as msgId, auth and channel keep Java's default 0 when JSON omits them;
     * String fields stay null.
     */
    @JSONField(name = "msgId")
    public int msgId;
    
    @JSONField(name = "serviceName")
    public String serviceName;
    
    @JSONField(name = "appName")
    public String appName;
    
    /**
     * The annotations pin the key to lower-case "wifipsk". Without them, fastjson would derive
     * "wifiPsk" from the getWifiPsk and setWifiPsk accessor names.
     */
    @JSONField(name = "wifipsk")
    public String wifipsk;
    
    @JSONField(name = "bssid")
    public String bssid;
    
    @JSONField(name = "auth")
    public int auth;
    
    @JSONField(name = "countryCode")
    public String countryCode;
    
    @JSONField(name = "channel")
    public int channel;
    
    @JSONField(name = "cloudPrimaryUrlKey")
    public String cloudPrimaryUrlKey;
    
    @JSONField(name = "cloudStandbyUrlKey")
    public String cloudStandbyUrlKey;
    
    public WifiConfigMessage() {
        // Passes 0 to the DeviceConfig constructor; its meaning is set there.
        super(0);
    }
    
    @JSONField(name = "msgId")
    public int getMsgId() {
        return msgId;
    }
    
    @JSONField(name = "msgId")
    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }
    
    @JSONField(name = "serviceName")
    public String getServiceName() {
        return serviceName;
    }
    
    @JSONField(name = "serviceName")
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
    
    @JSONField(name = "appName")
    public String getAppName() {
        return appName;
    }
    
    @JSONField(name = "appName")
    public void setAppName(String appName) {
        this.appName = appName;
    }
    
    @JSONField(name = "wifipsk")
    public String getWifiPsk() {
        return wifipsk;
    }
    
    @JSONField(name = "wifipsk")
    public void setWifiPsk(String wifipsk) {
        this.wifipsk = wifipsk;
    }
    
    @JSONField(name = "bssid")
    public String getBssid() {
        return bssid;
    }
    
    @JSONField(name = "bssid")
    public void setBssid(String bssid) {
        this.bssid = bssid;
    }
    
    @JSONField(name = "auth")
    public int getAuth() {
        return auth;
    }
    
    @JSONField(name = "auth")
    public void setAuth(int auth) {
        this.auth = auth;
    }
    
    @JSONField(name = "countryCode")
    public String getCountryCode() {
        return countryCode;
    }
    
    @JSONField(name = "countryCode")
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
    
    @JSONField(name = "channel")
    public int getChannel() {
        return channel;
    }
    
    @JSONField(name = "channel")
    public void setChannel(int channel) {
        this.channel = channel;
    }
    
    @JSONField(name = "cloudPrimaryUrlKey")
    public String getCloudPrimaryUrlKey() {
        return cloudPrimaryUrlKey;
    }
    
    @JSONField(name = "cloudPrimaryUrlKey")
    public void setCloudPrimaryUrlKey(String cloudPrimaryUrlKey) {
        this.cloudPrimaryUrlKey = cloudPrimaryUrlKey;
    }
    
    @JSONField(name = "cloudStandbyUrlKey")
    public String getCloudStandbyUrlKey() {
        return cloudStandbyUrlKey;
    }
    
    @JSONField(name = "cloudStandbyUrlKey")
    public void setCloudStandbyUrlKey(String cloudStandbyUrlKey) {
        this.cloudStandbyUrlKey = cloudStandbyUrlKey;
    }
    
    /**
     * The int argument is ignored; this matches the no-argument constructor.
     */
    public WifiConfigMessage(int i) {
        super(0);
    }
}
