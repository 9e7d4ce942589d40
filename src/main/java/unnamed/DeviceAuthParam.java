package unnamed;

/**
 * What a client sends to bind a scanned device (plain JSON fields): the Wi-Fi the device joins and
 * the device's auth info (its pin or verify code).
 */
public class DeviceAuthParam {
    public String ssid;

    public String password;

    public String authInfo;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }
}
