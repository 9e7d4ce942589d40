/*
 * Wraps an input stream and passes each byte read through it to a Signer2, so the digest covers
 * exactly the bytes the caller has received from both read methods.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SignerInputStream extends FilterInputStream {

    public Signer2 digest;

    public SignerInputStream(InputStream stream, Signer2 digest) {
        super(stream);
        this.digest = digest;
    }

    public Signer2 getDigest() {
        return this.digest;
    }

    @Override
    public int read()
            throws IOException {
        int i = this.in.read();
        if (i >= 0) {
            this.digest.update((byte) i);
        }
        return i;
    }

    @Override
    public int read(byte[] buffer, int offset, int length)
            throws IOException {
        int read = this.in.read(buffer, offset, length);
        // The end-of-stream -1 and zero-length reads add nothing to the digest.
        if (read > 0) {
            this.digest.update(buffer, offset, read);
        }
        return read;
    }

}
