// Stand-in for the HMS route service's (GRS) request info: holds the values the app sets.
package com.huawei.hms.framework.network.grs;

/**
 * Only stores the values; this stub has no getters, unlike the HMS class, whose values can also be
 * read back.
 */
public class GrsBaseInfo {
    private String appName;
    private String regCountry;
    private String serCountry;
    private String issueCountry;
    private String countrySource;
    private String androidVersion;
    private String deviceModel;
    private String romVersion;
    private String uid;
    private String versionName;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setRegCountry(String regCountry) {
        this.regCountry = regCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    public void setIssueCountry(String issueCountry) {
        this.issueCountry = issueCountry;
    }

    public void setCountrySource(String countrySource) {
        this.countrySource = countrySource;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
