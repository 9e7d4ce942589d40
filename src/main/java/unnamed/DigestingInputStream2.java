/*
 * Wraps an input stream and feeds each byte read through it to a ChannelStore, so the store sees
 * exactly the bytes the caller consumed. Only the two read methods update the store.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DigestingInputStream2 extends FilterInputStream {
    public ChannelStore digest;

    public DigestingInputStream2(InputStream stream, ChannelStore digest) {
        super(stream);
        this.digest = digest;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int read() throws IOException {
        int result = this.in.read();
        // A result of -1 marks end of stream and is not fed to the store.
        if (result >= 0) {
            this.digest.update((byte) result);
        }
        return result;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int result = this.in.read(buffer, offset, length);
        if (result >= 0) {
            // Only the number of bytes actually read is passed on, which may be fewer than length.
            this.digest.update(buffer, offset, result);
        }
        return result;
    }

    public ChannelStore getDigest() {
        return this.digest;
    }
}
