/*
 * A fastjson data object for Wi-Fi settings whose getters and setters only read and write fields,
 * with no checks. Every JSONField name equals its Java name, so keys keep their exact case:
 * vendorData stays camel-cased and wifipsk stays lowercase. Unset ints stay 0 and strings stay
 * null, and fastjson leaves null fields out by default.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class WifiConfigBean
{
    /**
     * Field, getter and setter each name the same key. Renaming one annotation without the others
     * would make reading and writing use different keys.
     */
    @JSONField(name = "auth")
    public int auth;
    @JSONField(name = "bssid")
    public String bssid;
    @JSONField(name = "channel")
    public int channel;
    @JSONField(name = "password")
    public String password;
    @JSONField(name = "psk")
    public String psk;
    @JSONField(name = "random")
    public String random;
    @JSONField(name = "ssid")
    public String ssid;
    @JSONField(name = "vendorData")
    public String vendorData;
    @JSONField(name = "wifipsk")
    public String wifipsk;

    /**
     * fastjson needs this no-argument constructor to create the bean while parsing.
     */
    public WifiConfigBean() {
    }
    
    @JSONField(name = "auth")
    public int getAuth() {
        return this.auth;
    }
    
    @JSONField(name = "bssid")
    public String getBssid() {
        return this.bssid;
    }
    
    @JSONField(name = "channel")
    public int getChannel() {
        return this.channel;
    }
    
    @JSONField(name = "password")
    public String getPassword() {
        return this.password;
    }
    
    @JSONField(name = "psk")
    public String getPsk() {
        return this.psk;
    }
    
    @JSONField(name = "random")
    public String getRandom() {
        return this.random;
    }
    
    @JSONField(name = "ssid")
    public String getSsid() {
        return this.ssid;
    }
    
    @JSONField(name = "vendorData")
    public String getVendorData() {
        return this.vendorData;
    }
    
    @JSONField(name = "wifipsk")
    public String getWifipsk() {
        return this.wifipsk;
    }
    
    @JSONField(name = "auth")
    public void setAuth(final int auth) {
        this.auth = auth;
    }
    
    @JSONField(name = "bssid")
    public void setBssid(final String bssid) {
        this.bssid = bssid;
    }
    
    @JSONField(name = "channel")
    public void setChannel(final int channel) {
        this.channel = channel;
    }
    
    @JSONField(name = "password")
    public void setPassword(final String password) {
        this.password = password;
    }
    
    @JSONField(name = "psk")
    public void setPsk(final String psk) {
        this.psk = psk;
    }
    
    @JSONField(name = "random")
    public void setRandom(final String random) {
        this.random = random;
    }
    
    @JSONField(name = "ssid")
    public void setSsid(final String ssid) {
        this.ssid = ssid;
    }
    
    @JSONField(name = "vendorData")
    public void setVendorData(final String vendorData) {
        this.vendorData = vendorData;
    }
    
    @JSONField(name = "wifipsk")
    public void setWifipsk(final String wifipsk) {
        this.wifipsk = wifipsk;
    }

    /**
     * The int argument is ignored, and the result is the same empty bean as the no-argument
     * constructor.
     */
    public WifiConfigBean(int i) {
    }
}
