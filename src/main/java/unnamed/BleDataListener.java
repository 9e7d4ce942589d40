package unnamed;

/**
 * Events of one BLE GATT connection, handed to the listener that subscribed for them.
 */
public interface BleDataListener {
    void onCharacteristicWrite(String data);

    void onCharacteristicRead(String data);

    void onCharacteristicChanged(byte[] data);

    void onCharacteristicData(String data);

    void onConnectionStateChange(String mac, int status, int newState);

    void onServicesDiscovered(int status);

    void onMtuChanged(int mtu, int status);
}
