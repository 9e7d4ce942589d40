/*
 * Holds a byte array, with or without a name, and runs it through ByteUtils4.clone both when
 * storing it and when handing it out.
 */
package unnamed;

public class EncodedBlob extends DigestAlgorithm {
    public final byte[] data;

    public EncodedBlob(byte[] data) {
        super(false, null);
        this.data = ByteUtils4.clone(data);
    }

    public EncodedBlob(byte[] data, String name) {
        super(false, name);
        this.data = ByteUtils4.clone(data);
    }

    public byte[] getData() {
        return ByteUtils4.clone(this.data);
    }
}
