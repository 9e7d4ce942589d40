/*
 * Produces derived bytes one macSize block at a time, buffering the current block in output so
 * that callers can ask for any length across calls. b must run first: it hands the parameters to
 * prf, sets fixedInput, sizes counterBytes, sets the byte cap and resets bytesGenerated. Each call
 * to c copies what is left of the buffered block, then calls generateBlock for more.
 * bytesGenerated decides where copying resumes, which counter value is used and whether the chain
 * starts from fixedInput.
 */
package unnamed;

import java.math.BigInteger;

import org.bouncycastle.crypto.DataLengthException;

/**
 * Key-based key derivation in double-pipeline iteration mode: a chained value is fed into
 * every block, optionally followed by a block counter, then the fixed input.
 */
public class KdfDoublePipelineGenerator
    implements ym5
{
    public static final BigInteger TWO = BigInteger.valueOf(2);
    public static final BigInteger MAX_COUNTER_LIMIT = BigInteger.valueOf(Integer.MAX_VALUE);

    public final vm5 prf;
    public final int macSize;

    public byte[] fixedInput;
    public boolean useCounter;
    public byte[] counterBytes;
    public int maxOutputBytes;
    public int bytesGenerated;
    public byte[] feedback;
    public byte[] output;

    public KdfDoublePipelineGenerator(vm5 prf)
    {
        this.prf = prf;
        this.macSize = prf.d();
        this.feedback = new byte[macSize];
        this.output = new byte[macSize];
    }

    @Override
    public void b(
        av1 params)
    {
        if (!(params instanceof ow4))
        {
            throw new IllegalArgumentException("Wrong type of arguments given");
        }

        ow4 p = (ow4)params;


        prf.a(new d05(p.a));

        this.fixedInput = wo.p(p.d);

        // counterBytes gets p.c / 8 bytes, so p.c 32 gives 4; generateBlock accepts only lengths 1
        // to 4.
        counterBytes = new byte[p.c / 8];

        if (p.b)
        {
            // With a counter, the cap is 2^p.c blocks of macSize bytes, clamped to the int range.
            // For example, p.c 8 and macSize 32 give 8192, while p.c 32 exceeds the int range and
            // becomes Integer.MAX_VALUE.
            BigInteger maxSize = TWO.pow(p.c).multiply(BigInteger.valueOf(macSize));
            if (maxSize.compareTo(MAX_COUNTER_LIMIT) == 1)
            {
                maxOutputBytes = Integer.MAX_VALUE;
            }
            else
            {
                maxOutputBytes = maxSize.intValue();
            }
        }
        else
        {
            maxOutputBytes = Integer.MAX_VALUE;
        }

        this.useCounter = p.b;

        bytesGenerated = 0;
    }

    @Override
    public vm5 h()
    {
        return prf;
    }

    @Override
    public int c(byte[] out, int outOff, int len)
        throws DataLengthException, IllegalArgumentException
    {
        // The negative test catches int overflow of the running total. The cap is exclusive: with
        // maxOutputBytes 8192, at most 8191 bytes can ever be produced.
        if ((bytesGenerated + len) < 0 || (bytesGenerated + len) >= maxOutputBytes)
        {
            throw new DataLengthException("Current KDFCTR may only be used for " + maxOutputBytes + " bytes");
        }

        // A new block is needed on the first call and whenever the previous call ended exactly on
        // a block boundary.
        if (bytesGenerated % macSize == 0)
        {
            generateBlock();
        }

        int offset = bytesGenerated % macSize;
        int toGenerate = len;
        // Takes the rest of the current block, but no more than len. With macSize 32,
        // bytesGenerated 40 and len 50, offset is 8, so 24 bytes are copied and 26 are left for
        // the loop.
        int leftOver = Math.min(macSize - bytesGenerated % macSize, toGenerate);
        System.arraycopy(output, offset, out, outOff, leftOver);
        bytesGenerated += leftOver;
        toGenerate -= leftOver;
        outOff += leftOver;


        while (toGenerate > 0)
        {
            generateBlock();
            leftOver = Math.min(macSize, toGenerate);
            System.arraycopy(output, 0, out, outOff, leftOver);
            bytesGenerated += leftOver;
            toGenerate -= leftOver;
            outOff += leftOver;
        }

        return len;
    }


    private void generateBlock()
    {
        // The first block starts the chain from fixedInput; later blocks pass the previous
        // feedback to prf instead.
        if (bytesGenerated == 0)
        {
            prf.update(fixedInput, 0, fixedInput.length);
            prf.c(this.feedback, 0);
        }
        else
        {
            prf.update(feedback, 0, feedback.length);
            prf.c(this.feedback, 0);
        }
        prf.update(feedback, 0, feedback.length);

        if (useCounter)
        {
            // The counter is the 1-based block index, which the loop always calls at a block
            // boundary. With macSize 32, bytesGenerated 0 gives 1 and 32 gives 2.
            int i = bytesGenerated / macSize + 1;

            // The cases fall through to write i big-endian into counterBytes. Length 2 gets i >>>
            // 8 and i only, and any length outside 1 to 4 throws here, on the first block, rather
            // than in b.
            switch (counterBytes.length)
            {
                case 4:
                    counterBytes[0] = (byte)(i >>> 24);
                case 3:
                    counterBytes[counterBytes.length - 3] = (byte)(i >>> 16);
                case 2:
                    counterBytes[counterBytes.length - 2] = (byte)(i >>> 8);
                case 1:
                    counterBytes[counterBytes.length - 1] = (byte)i;
                    break;
                default:
                    throw new IllegalStateException("Unsupported size of counter i");
            }

            prf.update(counterBytes, 0, counterBytes.length);
        }

        prf.update(fixedInput, 0, fixedInput.length);

        prf.c(output, 0);
    }
}
