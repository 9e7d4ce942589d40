package com.huawei.hms.nearby.message;

/**
 * Identity every request to the Nearby service carries; it is sent as JSON, so the fields are the
 * wire data.
 */
public class BaseRequest {
    private String apiKey;

    private String region;

    private int uid;

    private String appId;

    private String pkgName;

    private String cpAppVersion;

    private int sdkVersion;

    private String sdkType;

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setCpAppVersion(String cpAppVersion) {
        this.cpAppVersion = cpAppVersion;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }
}
