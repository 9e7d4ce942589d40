package unnamed;

/**
 * Container for a pair of byte arrays.
 */
public class BytePair {
    /**
     * Both arrays are stored by reference, so later changes made by the caller show through here.
     */
    public final byte[] first;
    public final byte[] second;

    /**
     * Creates a pair from two byte arrays.
     *
     * @param first         left side of the pair.
     * @param second        right side of the pair.
     */
    public BytePair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }

    public byte[] getSecond() {
        return second;
    }

    public byte[] getFirst() {
        return first;
    }
}
