/*
 * Holds a device's name, type, access token, session id and home id as public fields, with getters
 * and setters that read and write them without checks.
 */
package unnamed;

public class DeviceAccessInfo {

    public String deviceName;
    public String deviceType;
    public String accessToken;
    /**
     * Unlike the other fields this one starts non-null, so getSessionId on a fresh object returns
     * a string until null is set.
     */
    public String sessionId = "";
    public String homeId;

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }
}
