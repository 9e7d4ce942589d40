/*
 * Contract for a bulk read into a given range of a caller-supplied byte array.
 */
package unnamed;

public interface ByteReader2 {

    public int read(byte[] data, int offset, int length);

}
