/*
 * Serves bytes in order from a wrapped array, advancing a public cursor.
 */
package unnamed;

public final class ByteArrayReader implements ByteReader {
	public int position;
	public final byte[] data;

	public ByteArrayReader(byte ... bytes) {
		this.data = bytes;
	}

	@Override
	public byte readByte() {
		// Throws ArrayIndexOutOfBoundsException once position reaches the array's length.
		return data[position++];
	}
}
