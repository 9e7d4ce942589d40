package unnamed;

/**
 * The cached state of one audio device in HiPlayDeviceManager: what its channel knows (address in
 * accessToken, model id in sessionId, name, type, product id) plus the last battery and noise
 * control values the device reported.
 */
public class ConfigValue extends DeviceAccessInfo {
    public String productId;
    public String subProductId;
    public String status;

    /**
     * -1 until the device reports its noise control mode.
     */
    public int noiseCtrlMode = -1;
    public int[] batteryLevels;
    public int[] chargingState;

    public ConfigValue(ChannelDataHandler channelDataHandler) {
        this.accessToken = channelDataHandler.accessToken;
        this.sessionId = channelDataHandler.sessionId;
        this.deviceName = channelDataHandler.deviceName;
        this.deviceType = channelDataHandler.deviceType;
        this.homeId = channelDataHandler.homeId;
        this.productId = channelDataHandler.deviceCategory;
    }

    public String getMac() {
        return accessToken;
    }

    public String getModelId() {
        return sessionId;
    }

    public String getProductId() {
        return productId;
    }

    public String getSubProductId() {
        return subProductId;
    }

    public String getStatus() {
        return status;
    }

    public int getNoiseCtrlMode() {
        return noiseCtrlMode;
    }

    public void setNoiseCtrlMode(int noiseCtrlMode) {
        this.noiseCtrlMode = noiseCtrlMode;
    }

    /**
     * The noise control mode, -1 when not supported or not known yet.
     */
    public int getAncState() {
        return noiseCtrlMode;
    }

    public int[] getArrayBattery() {
        return batteryLevels;
    }

    public void setBatteryLevels(int[] batteryLevels) {
        this.batteryLevels = batteryLevels;
    }

    /**
     * Number of battery levels last reported (one per earbud or case).
     */
    public int getBatteryNum() {
        return batteryLevels == null ? 0 : batteryLevels.length;
    }

    public int[] getChargingState() {
        return chargingState;
    }

    public void setChargingState(int[] chargingState) {
        this.chargingState = chargingState;
    }
}
