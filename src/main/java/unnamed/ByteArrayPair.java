/*
 * Holds two byte arrays as final fields, stored exactly as passed without copying.
 */
package unnamed;

/**
 * Byte Array Pair
 */
public class ByteArrayPair {
    public final byte[] first;
    public final byte[] second;

    public ByteArrayPair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }
}
