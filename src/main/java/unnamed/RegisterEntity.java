/*
 * Plain data holder for a device's cloud register and network setup values, filled field by field
 * through setters and read back through getters or the public fields directly. Nothing is
 * validated or derived: each getter returns its field as last written, so an unset string reads
 * null and an unset int reads 0. getAuthorization, getProdId, getCode, getSession and
 * getCloudUrlKey return the same fields as accessToken, productId, verifyCode, sessionId and
 * cloudPrimaryUrl, so a change to one of those fields shows through both reads.
 */
package unnamed;

/**
 * Register info of a BLE device that VoiceSessionFetcher gathers from the cloud, and that
 * BleConfigController sends on to the device.
 */
public class RegisterEntity {
    /**
     * Read by both getAccessToken and getAuthorization, so the two always return the same value.
     */
    public String accessToken;

    /**
     * Has a setter but no getter here, so any reader takes the public field.
     */
    public String androidIdHash;

    public String appName;

    public String authCode;

    /**
     * getCloudUrlKey returns this value; cloudStandbyUrl below is written by its setter, but no
     * method here reads it.
     */
    public String cloudPrimaryUrl;

    public String cloudStandbyUrl;

    public String countryCode;

    /**
     * Independent of deviceId and smartHomeDeviceId: each setter writes only its own field, so
     * filling one leaves the others unchanged.
     */
    public String devId;

    public String deviceCode;

    public String deviceId;

    public String deviceMac;

    public String deviceSn;

    /**
     * Reads 0 until setDeviceType is called; no range is checked.
     */
    public int deviceType;

    public String deviceVersion;

    public String homeId;

    public String key;

    public String phoneId;

    /**
     * Returned unchanged by both getProductId and getProdId.
     */
    public String productId;

    public String psk;

    public String registerCode;

    public String registryType;

    public String serverUrl;

    public String serviceName;

    /**
     * Written by setSessionId and read through getSession; there is no getSessionId.
     */
    public String sessionId;

    public String smartHomeDeviceId;

    public String uid;

    /**
     * Like deviceType, reads 0 until set, with no range check.
     */
    public int urlType;

    public String uuid;

    /**
     * Read back through getCode; there is no getVerifyCode.
     */
    public String verifyCode;

    public String versionName;

    /**
     * wifiName and wifiPsd have setters only, so readers use the public fields.
     */
    public String wifiName;

    public String wifiPsd;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAndroidIdHash(String androidIdHash) {
        this.androidIdHash = androidIdHash;
    }

    public String getAppName() {
        return appName;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setCloudPrimaryUrl(String cloudPrimaryUrl) {
        this.cloudPrimaryUrl = cloudPrimaryUrl;
    }

    public void setCloudStandbyUrl(String cloudStandbyUrl) {
        this.cloudStandbyUrl = cloudStandbyUrl;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getKey() {
        return key;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public String getProductId() {
        return productId;
    }

    public String getPsk() {
        return psk;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }

    public String getRegisterCode() {
        return registerCode;
    }

    public void setRegisterCode(String registerCode) {
        this.registerCode = registerCode;
    }

    public String getRegistryType() {
        return registryType;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSmartHomeDeviceId() {
        return smartHomeDeviceId;
    }

    public String getUid() {
        return uid;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setWifiPsd(String wifiPsd) {
        this.wifiPsd = wifiPsd;
    }

    /**
     * The Authorization header value: the access token as stored, prefix included.
     */
    public String getAuthorization() {
        return accessToken;
    }

    /**
     * Second name for getProductId; both read productId.
     */
    public String getProdId() {
        return productId;
    }

    /**
     * The verify code fetched for the device.
     */
    public String getCode() {
        return verifyCode;
    }

    /**
     * Returns what setSessionId stored, or null before any call.
     */
    public String getSession() {
        return sessionId;
    }

    /**
     * The primary cloud URL, sent to the device for both its primary and standby keys.
     */
    public String getCloudUrlKey() {
        return cloudPrimaryUrl;
    }
}
