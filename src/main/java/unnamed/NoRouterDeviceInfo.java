package unnamed;

/**
 * Device info that a device without a router returns to the query (parsed from JSON): its id, its
 * device part, the Wi-Fi of its own access point and its local auth code.
 */
public class NoRouterDeviceInfo {
    public String deviceId;

    public BleDeviceInfo deviceInfo;

    public WifiInfo2 wifiInfo;

    public LocalAuthInfo localAuthInfo;

    /**
     * Code the device registers with in the cloud, when it has one.
     */
    public String registerCode;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public BleDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public WifiInfo2 getWifiInfo() {
        return wifiInfo;
    }

    public LocalAuthInfo getLocalAuthInfo() {
        return localAuthInfo;
    }

    public String getRegisterCode() {
        return registerCode;
    }

    /**
     * SSID and password of the device's access point.
     */
    public static class WifiInfo2 {
        public String ssid;

        public String password;

        public String getSsid() {
            return ssid;
        }

        public String getPassword() {
            return password;
        }
    }

    /**
     * Local auth code and its id.
     */
    public static class LocalAuthInfo {
        public String localAuthCodeId;

        public String localAuthCode;

        public String getLocalAuthCodeId() {
            return localAuthCodeId;
        }

        public String getLocalAuthCode() {
            return localAuthCode;
        }
    }
}
