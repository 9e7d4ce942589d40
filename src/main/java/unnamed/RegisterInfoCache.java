package unnamed;

/**
 * Keeps the device id and register payload of the last soft-AP add, so that a later manager that
 * skips the AP connection goes on with the same ones.
 */
public final class RegisterInfoCache {
    private static final RegisterInfoCache INSTANCE = new RegisterInfoCache();

    private volatile String deviceId = "";

    private volatile String registerInfo = "";

    private RegisterInfoCache() {
    }

    public static RegisterInfoCache getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getRegisterInfo() {
        return registerInfo;
    }

    public void setRegisterInfo(String registerInfo) {
        this.registerInfo = registerInfo;
    }
}
