package unnamed;

/**
 * Body of the cloud's device activation: the verify code, the device's info and whether the
 * device supports hichain. Fields left unset stay out of the JSON.
 */
public class ActiveParams {
    public String verifyCode;

    public BleDeviceInfo bleDeviceInfo;

    public BleDeviceInfo deviceInfo;

    public boolean hichainEnable;

    public ActiveParams(int unused) {
    }
}
