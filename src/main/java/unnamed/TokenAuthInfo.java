package unnamed;

/**
 * The cloud's verdict on a device's kit authentication: 0 for each check that passed.
 */
public class TokenAuthInfo {
    public int deviceAuthCode;

    public int softwareAuthCode;

    public int getDeviceAuthCode() {
        return deviceAuthCode;
    }

    public void setDeviceAuthCode(int deviceAuthCode) {
        this.deviceAuthCode = deviceAuthCode;
    }

    public int getSoftwareAuthCode() {
        return softwareAuthCode;
    }

    public void setSoftwareAuthCode(int softwareAuthCode) {
        this.softwareAuthCode = softwareAuthCode;
    }
}
