package unnamed;

/**
 * The BLE device events that BleConnectMaster hands on to AdvBleManager; the same callbacks as
 * BleDeviceEventListener, all no-op by default.
 */
public interface DeviceEventListener extends BleDeviceEventListener {
}
