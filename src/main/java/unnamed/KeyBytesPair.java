/*
 * Holds two byte arrays, stored as given by reference without copying.
 */
package unnamed;

public class KeyBytesPair {
    public final byte[] first;
    public final byte[] second;

    public KeyBytesPair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }
}
