/*
 * Holds one byte array alongside a set of byte arrays, readable through the public final fields or
 * through the getters.
 */
package unnamed;

public class ByteArrayBundle {

    public final byte[] data;

    public final byte[][] chunks;

    public ByteArrayBundle(byte[] primaryData, byte[][] allData) {
        this.data = primaryData;
        this.chunks = allData;
    }

    public byte[] getData() {
        return this.data;
    }

    public byte[][] getChunks() {
        return this.chunks;
    }
}
