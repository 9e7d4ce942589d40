/*
 * OutputStream that keeps no data: every written byte is fed into a Bouncy Castle Digest, so
 * anything written through a stream API can be hashed.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class ChecksumOutputStream extends OutputStream
{
    public org.bouncycastle.crypto.Digest checksum;
    
    public void write(final int n) throws IOException {
        this.checksum.update((byte)n);
    }
    
    public void write(final byte[] array, final int n, final int n2) throws IOException {
        this.checksum.update(array, n, n2);
    }
    
    public ChecksumOutputStream(final org.bouncycastle.crypto.Digest checksum) {
        this.checksum = checksum;
    }
    
    public byte[] getDigest() {
        final byte[] array = new byte[this.checksum.getDigestSize()];
        // doFinal also resets the digest, so a second call hashes only the bytes written after the
        // first.
        this.checksum.doFinal(array, 0);
        return array;
    }
}
