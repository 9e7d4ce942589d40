/*
 * Keeps encoded key bytes and their format, running the bytes through ByteUtils4.clone on storing
 * and in getEncoded.
 */
package unnamed;

public class WrappedKey extends ConfigWrapper {
    public final byte[] keyBytes;

    public WrappedKey(KeyFormat keyFormat, byte[] encoded) {
        super(true, keyFormat);
        keyBytes = ByteUtils4.clone(encoded);
    }

    public byte[] getEncoded() {
        return ByteUtils4.clone(this.keyBytes);
    }
}
