package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import javax.crypto.Mac;

/**
 * Write the data to the MAC
 */
public final class MacOutputStream extends OutputStream
{
	public Mac mac;

	/**
	 * Write the byte to the MAC.
	 *
	 * @param b The (int) byte.
	 *
	 * @exception IOException on error
	 */
	@Override
	public void write(int b) throws IOException
	{
		// Only the low eight bits of b reach the MAC; higher bits are dropped by the cast.
		mac.update((byte) b);
	}

	/**
	 * Write the byte array to the MAC.
	 *
	 * @param bytes An array of bytes.
	 * @param off Offset from the start of the array.
	 * @param len The number of bytes to write.
	 *
	 * @exception IOException on error
	 */
	@Override
	public void write(byte[] bytes, int off, int len) throws IOException
	{
		mac.update(bytes, off, len);
	}

	public MacOutputStream(Mac mac)
	{
		this.mac = mac;
	}

	/**
	 * Returns the digest.
	 *
	 * @return the digest
	 */
	public byte[] digest() {
		// doFinal also resets the Mac, so a later call covers only bytes written after this one.
		return mac.doFinal();
	}
}
