package unnamed;

/**
 * Connection state of a Bluetooth SPP link to one MAC address, as BluetoothConnManager and
 * SppConnectionManager report it.
 */
public interface SppStateListener {
    void onStateChanged(int state);
}
