package unnamed;

/**
 * A key kept in its encoded form.
 */
public class EncodedKey2 extends ConfigWrapper {

    /**
     * The reference is final, but the public array's contents can still be changed by anyone who
     * holds it.
     */
    public final byte[] keyBytes;

    /**
     * Creates the key from its encoded value.
     *
     * @param format    The appointed encode format.
     * @param encodeKey Key encode value.
     */
    public EncodedKey2(KeyFormat format, byte[] encodeKey) {
        super(false, format);
        keyBytes = ByteUtils4.copy(encodeKey);
    }

    public byte[] getEncoded() {
        return ByteUtils4.copy(keyBytes);
    }
}
