// Stand-in for the device profile SDK's change record (outside code): which device, which of its
// characteristics, and what kind of change the profile service reports.
package unnamed;

public class DeviceChange {
    private final String deviceId;

    private final String characteristicId;

    private final int changeType;

    public DeviceChange(String deviceId, String characteristicId, int changeType) {
        this.deviceId = deviceId;
        this.characteristicId = characteristicId;
        this.changeType = changeType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getCharacteristicId() {
        return characteristicId;
    }

    public int getChangeType() {
        return changeType;
    }
}
