package unnamed;

/**
 * interface for init ble.
 */
public interface BleInitListener {
    /**
     * on init ble callback.
     *
     * @param initBleResult init ble result
     */
    void onInitBle(boolean initBleResult);
}
