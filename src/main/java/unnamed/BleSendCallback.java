package unnamed;

/**
 * Cipher that a BLE session sets for a device: it encrypts what is sent and decrypts what comes
 * back.
 */
public interface BleSendCallback {
    byte[] decryptData(byte[] data);

    byte[] encryptData(byte[] data);
}
