package unnamed;

/**
 * What a caller hands to BleConfigManager.startDeviceConfig along with the device; the config
 * controller takes it as its BleConfigCallback when it is one.
 */
public interface BleConfigParams {
}
