/*
 * Base for digests that take input in 4-byte words. Bytes collect in xBuf until a word is full,
 * then go to processWord, while byteCount tracks the total input. finish appends 0x80 and zero
 * padding up to a word boundary, then passes the bit length to processLength and calls
 * processBlock. State can be copied from another instance, or saved to and restored from a byte
 * array.
 */
package unnamed;

import org.bouncycastle.crypto.CryptoServicePurpose;

public abstract class GeneralDigest
    implements IntValueProvider, Duplicable
{
    public final CryptoServicePurpose purpose;

    public final byte[]  xBuf = new byte[4];
    public int     xBufOff;

    public long    byteCount;

    /**
     * Standard constructor
     */
    public GeneralDigest()
    {
        this(CryptoServicePurpose.ANY);
    }

    /**
     * Constructor specifying the purpose of this digest.
     * 
     * @param purpose the purpose of this digest
     */
    public GeneralDigest(CryptoServicePurpose purpose)
    {
        this.purpose = purpose;

        xBufOff = 0;
    }

    /**
     * Copy constructor.  This will copy the state of the provided
     * message digest.
     */
    public GeneralDigest(
        GeneralDigest t)
    {
        this.purpose = t.purpose;

        copyIn(t);
    }

    public void copyIn(GeneralDigest t)
    {
        System.arraycopy(t.xBuf, 0, xBuf, 0, t.xBuf.length);

        xBufOff = t.xBufOff;
        byteCount = t.byteCount;
    }

    @Override
    public void update(
        byte    in)
    {
        // A full word goes to processWord and the buffer restarts at 0, so xBufOff stays between 0
        // and 3 between calls.
        xBuf[xBufOff++] = in;

        if (xBufOff == xBuf.length)
        {
            processWord(xBuf, 0);
            xBufOff = 0;
        }

        byteCount++;
    }

    @Override
    public void update(
        byte[]  in,
        int     inOff,
        int     len)
    {
        //
        // fill the current word
        //
        int i = 0;
        // A negative length is treated as zero, so no input is read and byteCount is unchanged.
        len = Math.max(0, len);

        if (xBufOff != 0)
        {
            while (i < len)
            {
                xBuf[xBufOff++] = in[inOff + i++];
                if (xBufOff == 4)
                {
                    processWord(xBuf, 0);
                    xBufOff = 0;
                    break;
                }
            }
        }

        //
        // process whole words.
        //
        int limit = ((len - i) & ~3) + i;
        // limit rounds the remaining bytes down to a multiple of 4. With xBufOff 3 and len 10, one
        // byte completes the pending word, and limit is 8 + 1 = 9. Words at i = 1 and 5 go
        // straight from the input, and the last byte is buffered.
        for (; i < limit; i += 4)
        {
            processWord(in, inOff + i);
        }

        //
        // load in the remainder.
        //
        while (i < len)
        {
            xBuf[xBufOff++] = in[inOff + i++];
        }

        byteCount += len;
    }

    public void finish()
    {
        // The bit length is taken before padding, so the 0x80 and zero bytes added next are not
        // counted in it.
        long    bitLength = (byteCount << 3);

        //
        // add the pad bytes.
        //
        update((byte)128);

        while (xBufOff != 0)
        {
            update((byte)0);
        }

        processLength(bitLength);

        processBlock();
    }

    @Override
    public void reset()
    {
        byteCount = 0;

        xBufOff = 0;
        for (int i=0; i < xBuf.length; i++)
        {
            xBuf[i] = 0;
        }
    }

    public abstract void processWord(byte[] in, int inOff);

    public abstract void processLength(long bitLength);

    public abstract void processBlock();

    public final static int BYTE_LENGTH = 64;

    public GeneralDigest(
        byte[] encodedState)
    {
        // The last byte of encodedState indexes CryptoServicePurpose.values(). Bytes 0 to 3 refill
        // xBuf, offset 4 holds xBufOff and offset 8 holds byteCount, the same layout encodeState
        // writes.
        purpose = CryptoServicePurpose.values()[encodedState[encodedState.length - 1]];
        System.arraycopy(encodedState, 0, xBuf, 0, xBuf.length);
        xBufOff = LengthEncoder.decodeInt(encodedState, 4);
        byteCount = LengthEncoder.decodeLong(encodedState, 8);
    }

    /**
     * return the byte length of this digest's blocks.
     *
     * @return byte length
     */
    @Override
    public int getValue()
    {
        return BYTE_LENGTH;
    }

    public abstract DigestCopy copy();

    public void encodeState(
        byte[] state)
    {
        // Only the filled part of xBuf is copied; positions past xBufOff in state keep their
        // previous contents.
        System.arraycopy(xBuf, 0, state, 0, xBufOff);

        LengthEncoder.encodeInt(xBufOff, state, 4);
        LengthEncoder.encodeLong(byteCount, state, 8);
    }
}
