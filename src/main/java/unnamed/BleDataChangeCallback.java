package unnamed;

/**
 * Events of a GATT connection to a BLE device, as BleConnectionManager reports them to a
 * subscriber: connection state, discovered services, characteristic reads, writes and
 * notifications (values as text), and MTU changes.
 */
public interface BleDataChangeCallback {
    void onConnectionStateChange(String mac, int status, int newStatus);

    void onServicesDiscovered(int status);

    void onCharacteristicRead(String value);

    void onCharacteristicWrite(String value);

    void onCharacteristicChanged(String value);

    void onMtuChanged(int mtu, int status);
}
