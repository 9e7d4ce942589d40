package unnamed;

/**
 * The BLE device events that BleConnectMaster hands on to AdvBleManager; the same callbacks as
 * DeviceEventListener2, all no-op by default.
 */
public interface DeviceEventListener extends DeviceEventListener2 {
}
