package unnamed;

/**
 * The basic facts about a cached device that DeviceQueryManager.getDeviceInfo returns as JSON.
 */
public class DeviceBasicInfo {
    public String homeType;
    public String subProductId;
    public String gatewayId;
    public String model;
    public String firmwareVersion;
    public String mac;
    public String softwareVersion;
    public String protType;

    public DeviceBasicInfo(int i) {
    }
}
