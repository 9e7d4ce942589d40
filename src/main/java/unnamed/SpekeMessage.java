package unnamed;

/**
 * One side's SPEKE message: its public key for the key exchange, Base64-encoded, and the
 * business data encrypted with the shared key, if any.
 */
public class SpekeMessage {
    public String publicKey;

    public String encryptedData;

    /**
     * The int argument is ignored; both fields start null.
     */
    public SpekeMessage(int i) {
    }

    public String getKeyExchangeData() {
        return publicKey;
    }

    public String getEncryptedBusinessData() {
        return encryptedData;
    }
}
