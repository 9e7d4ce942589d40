package unnamed;

/**
 * A BLE device that is being configured: its address and what its advertisement told.
 */
public class BleDevice {
    /**
     * The MAC address, upper case.
     */
    public String mac;

    public String id;

    public String name;

    public int deviceType;

    public String versionName;

    public boolean bleMode;

    /**
     * Whether the register info is fetched through the cloud session (true) or as a register
     * code (false).
     */
    public boolean cloudUrlEnabled;

    public String serviceUuid;

    public String extraData;

    public String pairingKey;

    public String pairingCode;

    public String deviceSn;

    public String productId;

    public int configType;

    public String devicePin;

    public boolean speaker;

    public String reserved;

    public int mode;

    /**
     * Session token of the secure link; the speke negotiation runs under it.
     */
    public String token;

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceAddress() {
        return mac;
    }

    public String getDeviceMac() {
        return mac;
    }

    public String getMacAddress() {
        return mac;
    }

    public String getDeviceId() {
        return id;
    }

    /**
     * The advertised name; for a speaker it carries the phone id.
     */
    public String getDeviceName() {
        return name;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isBleMode() {
        return bleMode;
    }

    public boolean isCloudUrlEnabled() {
        return cloudUrlEnabled;
    }

    /**
     * A voice session is fetched, and so sent on to the device, only on the cloud URL path.
     */
    public boolean hasSession() {
        return cloudUrlEnabled;
    }

    public String getAddress() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getServiceUuid() {
        return serviceUuid;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getPairingKey() {
        return pairingKey;
    }

    public String getPairingCode() {
        return pairingCode;
    }

    public String getToken() {
        return token;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setConfigType(int configType) {
        this.configType = configType;
    }

    public void setDevicePin(String devicePin) {
        this.devicePin = devicePin;
    }

    public void setSpeaker(boolean speaker) {
        this.speaker = speaker;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Whether the link is bonded before the GATT connect.
     */
    public boolean needBond;

    /**
     * UUIDs (lower case) of the characteristics that are written to and that notify.
     */
    public String writeUuid;

    public String notifyUuid;

    /**
     * Which of the parallel connections this device uses; 0 is the first and scans before it connects.
     */
    public int deviceIndexNum;

    public boolean isNeedBond() {
        return needBond;
    }

    public String getWriteUuid() {
        return writeUuid;
    }

    public String getNotifyUuid() {
        return notifyUuid;
    }

    public int getDeviceIndexNum() {
        return deviceIndexNum;
    }
}
