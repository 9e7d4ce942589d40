package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

/**
 * EncodedKeyReader base on DH-Domain parameters.
 *
 */
public class EncodedKeyReader implements KeyReader
{
    public DhDomainParameters keyParams;

    /**
     * Base Constructor.
     *
     * @param keyParams DH-Domain parameters of the keys to read.
     */
    public EncodedKeyReader(DhDomainParameters keyParams)
    {
        this.keyParams = keyParams;
    }
    @Override
    public BooleanParameter readKey(InputStream kkIn)
            throws IOException
    {
        // Byte length of p, rounded up from bits. A 2048-bit p gives 256 bytes; a 1025-bit p gives
        // 129.
        int expectedLength = (keyParams.getP().bitLength() + 7) / 8;
        byte[] keyEnc = new byte[expectedLength];
        StreamUtils.readFullyAtOffset(kkIn, keyEnc, 0, expectedLength);
        // Signum 1 reads the big-endian bytes as non-negative even when the top bit is set.
        return new DhPublicKey(new BigInteger(1, keyEnc), keyParams);
    }
}
