package unnamed;

/**
 * Body of the cloud's device revoke request: the device id and the signature that its registration
 * returned.
 */
public class RevokeRequest {
    public String deviceId;

    public String signature;

    public RevokeRequest() {
    }

    public RevokeRequest(int i) {
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
