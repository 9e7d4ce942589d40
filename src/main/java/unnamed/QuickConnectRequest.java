package unnamed;

/**
 * Network config with a verify code sent to a Wi-Fi Aware device: Wi-Fi settings, the cloud
 * registration data and the session's message id.
 */
public class QuickConnectRequest {
    public String deviceUrl;

    public int msgId;

    public String deviceId;

    public String verifyCode;

    public String psk;

    public String ssid;

    public String password;

    public String wifiPsk;

    public String bssid;

    public int auth;

    public int channel;

    public String appName;

    public String serviceName;

    public String cloudPrimaryUrlKey;

    public String cloudStandbyUrlKey;

    public String countryCode;

    public QuickConnectRequest(int ignored) {
    }

    public void setWifiPsk(String wifiPsk) {
        this.wifiPsk = wifiPsk;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
