/*
 * Lets stream-based code feed bytes into a digest: each write updates the digest, and doFinal
 * returns the finished hash in a new array sized by the digest.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class DigestOutputStream extends OutputStream
{
    public org.bouncycastle.crypto.Digest digest;

    public DigestOutputStream(org.bouncycastle.crypto.Digest digest)
    {
        this.digest = digest;
    }

    @Override
    public void write(int b)
        throws IOException
    {
        // The cast keeps only the low 8 bits of b.
        digest.update((byte)b);
    }

    @Override
    public void write(byte[] b, int off, int len)
        throws IOException
    {
        digest.update(b, off, len);
    }

    public byte[] doFinal()
    {
        byte[] b = new byte[digest.getDigestSize()];

        digest.doFinal(b, 0);

        return b;
    }

}
