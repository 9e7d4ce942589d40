package unnamed;

/**
 * The cloud settings handed to a device during registration: service, URLs (or their key names)
 * and country. DeviceAddConfig fills it; the device add flows read it.
 */
public class NetInfoSnapshot {
    private String serviceName;

    private String servicePackage;

    private String primaryUrl;

    private String standbyUrl;

    private String countryCode;

    private String cloudUrl;

    private int cloudPort;

    private String region;

    private String language;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServicePackage(String servicePackage) {
        this.servicePackage = servicePackage;
    }

    /**
     * The app that the device reports to is the service package.
     */
    public String getAppName() {
        return servicePackage;
    }

    public String getPrimaryUrl() {
        return primaryUrl;
    }

    public void setPrimaryUrl(String primaryUrl) {
        this.primaryUrl = primaryUrl;
    }

    public String getStandbyUrl() {
        return standbyUrl;
    }

    public void setStandbyUrl(String standbyUrl) {
        this.standbyUrl = standbyUrl;
    }

    /**
     * Outside the custom role the primary URL holds a key name, so the key and the URL are one
     * value.
     */
    public String getCloudPrimaryUrlKey() {
        return primaryUrl;
    }

    public String getCloudStandbyUrlKey() {
        return standbyUrl;
    }

    public String getCloudPrimaryUrl() {
        return primaryUrl;
    }

    public String getCloudStandbyUrl() {
        return standbyUrl;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCloudUrl() {
        return cloudUrl;
    }

    public int getCloudPort() {
        return cloudPort;
    }

    public String getRegion() {
        return region;
    }

    public String getLanguage() {
        return language;
    }
}
