package unnamed;

/**
 * Connection state of a Bluetooth SPP link to one MAC address, as BluetoothConnManager and
 * SppConnectionManager report it.
 */
public interface StateListener2 {
    void onStateChanged(int state);
}
