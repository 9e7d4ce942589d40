package unnamed;

/**
 * The cloud's answer to an agent device activation: the id the device is registered under and the
 * secret the device is configured with.
 */
public class AgentActiveResult {
    public String deviceId;

    public String secret;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
