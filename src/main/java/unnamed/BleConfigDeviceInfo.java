package unnamed;

/**
 * What BleConfigController sends to a device over GATT: the ids taken from its register info.
 * BleConfigDataSender encrypts and packs it.
 */
public class BleConfigDeviceInfo {
    public String productId;

    public int deviceType;

    public String deviceId;

    public String deviceVersion;

    public String deviceKey;

    public BleConfigDeviceInfo(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getType() {
        return deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * The device key built from the device code and key, or null when the code was too short.
     */
    public String getSerialNumber() {
        return deviceKey;
    }

    /**
     * The product id, the data part that goes encrypted into the packet.
     */
    public String getDeviceData() {
        return productId;
    }
}
