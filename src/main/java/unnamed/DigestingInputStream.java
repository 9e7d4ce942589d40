/*
 * An input stream filter that feeds every byte it reads into a Digest, so the digest covers
 * exactly the bytes handed to the caller.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DigestingInputStream extends FilterInputStream {
	public Digest digest;

	public DigestingInputStream(InputStream inputStream, Digest digest) {
		super(inputStream);
		this.digest = digest;
	}

	public Digest getDigest() {
		return digest;
	}
	
	@Override
	public int read() throws IOException {
		int data = in.read();
		// A value of -1 marks end of stream and must not reach the digest.
		if (data >= 0) {
			digest.update((byte) data);
		}
		return data;
	}
	
	@Override
	public int read(byte[] bytes, int off, int len) throws IOException {
		int actlen = in.read(bytes, off, len);
		// Only the bytes actually read are digested. For example, if 8 are requested and 3 arrive,
		// only bytes[off..off+3) are added.
		if (actlen > 0) {
			digest.update(bytes, off, actlen);
		}
		return actlen;
	}
}
