/*
 * Reads at most a fixed number of bytes from a wrapped stream while updating a checksum over them,
 * and checks that checksum against an expected value once the count runs out. Both read methods
 * reduce remaining by the bytes actually read and then call verifyChecksum, which throws only when
 * the count has reached zero and the values differ.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CheckedInputStream;
import java.util.zip.Checksum;

public class LimitedChecksumInputStream extends CheckedInputStream {
    public final long expectedChecksum;
    public long remaining;

    public LimitedChecksumInputStream(Checksum checksum, InputStream inputStream, long remaining, long expectedChecksum) {
        super(inputStream, checksum);
        this.expectedChecksum = expectedChecksum;
        this.remaining = remaining;
    }

    @Override // java.io.FilterInputStream, java.util.zip.CheckedInputStream, java.io.InputStream
    public int read() throws IOException {
        // Once the limit is used up, -1 is returned before any read or further check, so the
        // mismatch is reported only once.
        if (this.remaining <= 0) {
            return -1;
        }
        int read = super.read();
        if (read >= 0) {
            this.remaining--;
        }
        verifyChecksum();
        return read;
    }

    @Override // java.io.FilterInputStream, java.util.zip.CheckedInputStream, java.io.InputStream
    public int read(byte[] buf, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        if (this.remaining <= 0) {
            return -1;
        }
        // The request is capped at remaining; with 10 bytes left and len 4096, at most 10 bytes
        // are asked for.
        int read = super.read(buf, off, (int) Math.min((long) len, this.remaining));
        if (read >= 0) {
            this.remaining -= (long) read;
        }
        verifyChecksum();
        return read;
    }

    public long getRemaining() {
        return this.remaining;
    }

    /**
     * If the wrapped stream ends before remaining reaches zero, no comparison is made.
     */
    public final void verifyChecksum() throws IOException {
        if (this.remaining <= 0 && this.expectedChecksum != getChecksum().getValue()) {
            throw new IOException("Checksum verification failed");
        }
    }
}
