/*
 * Holds two int arrays of the same fixed length, plus a count that starts at zero.
 */
package unnamed;

public final class HashBuckets {

    public int size;
    public final int[] hashes;
    public final int[] arrayData;

    public HashBuckets(int size) {
        this.size = 0;
        this.hashes = new int[size];
        this.arrayData = new int[size];
    }
}
