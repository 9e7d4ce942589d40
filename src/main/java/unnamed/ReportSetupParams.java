package unnamed;

/**
 * The setup result that the phone reports to a device after adding it: the status and the device
 * id that the cloud gave it. Sent as JSON.
 */
public class ReportSetupParams {
    public int status;

    public String deviceId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
