/*
 * Holds a byte array with a separate length, both stored as given.
 */
package unnamed;

public class ByteSlice {
    public final byte[] data;
    public final int length;

    public ByteSlice(byte[] data, int length) {
        this.data = data;
        this.length = length;
    }
}
