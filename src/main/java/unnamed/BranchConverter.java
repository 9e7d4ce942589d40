/*
 * A single operation over a byte-array slice, returning an int.
 */
package unnamed;

public interface BranchConverter {

    public int read(byte[] data, int offset, int length);

}
