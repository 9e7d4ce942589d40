/*
 * Holds a byte array reference, exposed as a public field and through getData.
 */
package unnamed;

public class ByteArrayHolder implements ByteContent {

    public byte[] data;

    public ByteArrayHolder(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
