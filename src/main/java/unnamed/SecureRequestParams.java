/*
 * Holds the setup values sent to a new-version device, adding the register code, PSK, Wi-Fi
 * credentials and cloud settings to ReportSetupParams. Every field is public. registerCode, psk
 * and wifiBgnSwitch have no setter, so callers assign them directly; the other fields can also be
 * set through their setters.
 */
package unnamed;

/**
 * The full setup result for new-version devices: beside status and device id, the register code,
 * PSK, Wi-Fi credentials and the cloud settings the device needs. Sent as JSON, encrypted.
 */
public class SecureRequestParams extends ReportSetupParams {
    public String registerCode;

    public String psk;

    /**
     * Stays 0 unless a caller assigns it, since no setter or constructor sets it.
     */
    public int wifiBgnSwitch;

    public String credential;

    public String credentialPassword;

    public String accessPath;

    public String triggerServerIp;

    public String eventPath;

    public String cloudUrl;

    /**
     * Stays 0 until setCloudPort is called.
     */
    public int cloudPort;

    public String region;

    public String countryCode;

    public String language;

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public void setCredentialPassword(String credentialPassword) {
        this.credentialPassword = credentialPassword;
    }

    public void setAccessPath(String accessPath) {
        this.accessPath = accessPath;
    }

    public void setTriggerServerIp(String triggerServerIp) {
        this.triggerServerIp = triggerServerIp;
    }

    public void setEventPath(String eventPath) {
        this.eventPath = eventPath;
    }

    public void setCloudUrl(String cloudUrl) {
        this.cloudUrl = cloudUrl;
    }

    public void setCloudPort(int cloudPort) {
        this.cloudPort = cloudPort;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
