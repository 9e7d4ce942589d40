package unnamed;

/**
 * HMAC calculator that a BLE session sets for a device.
 */
public interface BleReadCallback {
    byte[] calculateHmac(byte[] data);
}
