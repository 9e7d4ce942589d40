package unnamed;

/**
 * Events of a BLE network configuration, as BleConfigController and GattRegisterCallback report
 * them.
 */
public interface BleConfigCallback extends BleConfigParams {
    /**
     * The link is ready (true) or could not be set up (false).
     *
     * @param isSuccess whether the link is ready
     */
    void onInit(boolean isSuccess);

    /**
     * Result of the secure connection.
     *
     * @param result result code
     */
    void onSecureConnectResult(int result);

    /**
     * Text the device notified.
     *
     * @param message the UTF-8 text
     */
    void onMessage(String message);

    /**
     * The registration info was read from the device, or reading it failed.
     *
     * @param isSuccess whether it was read
     * @param registerEntity the registration info, null on failure
     */
    void onComplete(boolean isSuccess, RegisterEntity registerEntity);

    /**
     * Raw bytes the device notified.
     *
     * @param data the bytes
     */
    void onBytes(byte[] data);
}
