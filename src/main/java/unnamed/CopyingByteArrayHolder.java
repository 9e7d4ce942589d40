/*
 * Copies the given byte range into a new array, so later changes to the caller's array don't show
 * here.
 */
package unnamed;

public class CopyingByteArrayHolder implements ByteSource {

	public byte[] data;


	public CopyingByteArrayHolder(byte[] data) {
		this(data, 0, data.length);
	}
	public CopyingByteArrayHolder(byte[] data, int pos, int len) {
		this.data = new byte[len];
		System.arraycopy(data, pos, this.data, 0, len);
	}

	public byte[] getData() {
		return data;
	}

}
