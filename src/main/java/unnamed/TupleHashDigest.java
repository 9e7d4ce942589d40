/*
 * Builds a TupleHash digest on top of a NonceCipher sponge set up with the name "TupleHash" and a
 * customisation string. Each update call is encoded by TlvEncoder as one separate element before
 * it is absorbed, so splitting the same bytes across different calls changes the result. Before
 * any output, an encoded output length is absorbed once under the guard of the pending flag.
 * doFinal and doOutput then reset, while doPartialFinal absorbs a zero length and does not reset.
 */
package unnamed;

import org.bouncycastle.crypto.DataLengthException;

public class TupleHashDigest
    implements BufferedByteSource, Digest
{
    public static final byte[] NAME_BYTES = AlgorithmNames.toByteArray("TupleHash");

    public boolean pending;
    public final NonceCipher sponge;
    public final int bitLength;
    public final int byteLength;

    public TupleHashDigest(int bitLength, byte[] customPersonalisation)
    {
        // By default the output is twice the bit length, e.g. 256 gives 512 bits, a 64-byte
        // digest.
        this(bitLength, customPersonalisation, bitLength * 2);
    }

    public TupleHashDigest(int bitLength, byte[] customPersonalisation, int customIntegrity)
    {
        this.sponge = new NonceCipher(bitLength, NAME_BYTES, customPersonalisation);
        this.bitLength = bitLength;
        // Rounds bits up to whole bytes: 500 bits gives (500 + 7) / 8 = 63 bytes.
        this.byteLength = (customIntegrity + 7) / 8;

        reset();
    }

    public TupleHashDigest(TupleHashDigest source)
    {
        this.sponge = new NonceCipher(source.sponge);
        this.bitLength = sponge.outputLength;;
        // The copy's digest size is derived from the sponge's outputLength, doubled and turned
        // into bytes, e.g. 256 gives 64.
        this.byteLength = (bitLength * 2) / 8;
        // Copying pending prevents a source that has already absorbed its length from absorbing it
        // again.
        this.pending = source.pending;
    }

    @Override
    public int getByteLength()
    {
        return sponge.getByteLength();
    }

    @Override
    public void update(byte in)
        throws IllegalStateException
    {
        byte[] encoded = TlvEncoder.encodeByte(in);

        sponge.update(encoded, 0, encoded.length);
    }

    @Override
    public void update(byte[] in, int inOff, int len)
        throws DataLengthException, IllegalStateException
    {
        byte[] encoded = TlvEncoder.encodeBytes(in, inOff, len);

        sponge.update(encoded, 0, encoded.length);
    }

    private void appendBitLength(int outputSize)
    {
        // The length is absorbed in bits, e.g. a 64-byte digest encodes 512.
        byte[] encoded = TlvEncoder.encodeLongPadded(outputSize * 8L);

        sponge.update(encoded, 0, encoded.length);

        // Cleared so that the length is absorbed only once per message; reset sets it again.
        pending = false;
    }

    @Override
    public String getAlgorithmName()
    {
        // Drops the first six characters of the sponge's name and appends the rest to "TupleHash".
        return "TupleHash" + sponge.getAlgorithmName().substring(6);
    }

    @Override
    public int getDigestSize()
    {
        return byteLength;
    }

    @Override
    public int doFinal(byte[] out, int outOff)
        throws DataLengthException, IllegalStateException
    {
        if (pending)
        {
            appendBitLength(getDigestSize());
        }

        int rv = sponge.doOutput(out, outOff, getDigestSize());

        // Resetting after output readies the digest for a new message.
        reset();

        return rv;
    }

    @Override
    public int doPartialFinal(byte[] out, int outOff, int outLen)
    {
        if (pending)
        {
            // A zero length is absorbed instead of the digest size, and no reset follows here.
            appendBitLength(0);
        }

        return sponge.doPartialFinal(out, outOff, outLen);
    }

    @Override
    public int doOutput(byte[] out, int outOff, int outLen)
    {
        if (pending)
        {
            // outLen may differ from getDigestSize, yet the length absorbed is still
            // getDigestSize.
            appendBitLength(getDigestSize());
        }

        int rv = sponge.doOutput(out, outOff, outLen);

        reset();

        return rv;
    }

    @Override
    public void reset()
    {
        sponge.reset();
        pending = true;
    }
}
