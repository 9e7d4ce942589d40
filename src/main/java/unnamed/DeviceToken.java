package unnamed;

/**
 * A device's token and the id it is kept under, as the device and the cloud exchange them.
 */
public class DeviceToken {
    public String tokenId;

    public String token;

    public DeviceToken() {
    }

    public DeviceToken(int i) {
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
