package unnamed;

import org.bouncycastle.crypto.DataLengthException;

/**
 * Implementation of SipHash128.
 */
public class SipHash128Digest
    extends SipHashBase
{
    public SipHash128Digest()
    {
        super();
    }

    /**
     * Create a SipHash128 digest with a set number of hash rounds.
     *
     * @param c the number of compression rounds
     * @param d the number of finalisation rounds
     */
    public SipHash128Digest(int c, int d)
    {
        super(c, d);
    }


    @Override
    public String getAlgorithmName()
    {
        return "SipHash128-" + compressionRounds + "-" + finalisationRounds;
    }


    @Override
    public int doFinal(byte[] out, int outOff)
        throws DataLengthException, IllegalStateException
    {
        // pad the last message word and put the total length into its top byte
        long b = messageWord;
        // The shift is split in two because Java masks long shift counts to 6 bits. With wordPos 0
        // the total shift is 56 + 8 = 64, which a single shift could not express.
        b >>>= (7 - this.wordPos) << 3; b >>>= 8;
        // The top byte holds the message length mod 256. For example, 2 full words plus 3 bytes
        // gives 2*8+3 = 19.
        b |= (((wordCount << 3) + this.wordPos) & 0xffL) << 56;

        this.messageWord = b;

        processMessageWord();

        v2 ^= 0xee;

        applySipRounds(finalisationRounds);

        long r1 = v0 ^ v1 ^ v2 ^ v3;
        // The second output half uses a different constant, so r2 differs from r1.
        v1 ^= 0xdd;

        applySipRounds(finalisationRounds);
        long r2  = v0 ^ v1 ^ v2 ^ v3;

        // State is reset before output is written, so the digest is ready for the next message.
        reset();

        LengthEncoder.putLong(r1, out, outOff);

        LengthEncoder.putLong(r2, out, outOff + 8);

        return 16;
    }

    @Override
    public int getDigestSize()
    {
        return 16;
    }

    @Override
    public long doFinalLong()
        throws DataLengthException, IllegalStateException
    {
        // This digest only produces 16 bytes through doFinal(byte[], int).
        throw new UnsupportedOperationException("doFinal() is not supported");
    }

    @Override
    public void reset()
    {
        super.reset();

        // The 128-bit variant also flips v1 at the start of every message.
        v1 ^= 0xee;
    }

    public SipHash128Digest(int ignored)
    {
    }

    public SipHash128Digest(int c, int d, int ignored)
    {
        super(c, d);
    }
}
