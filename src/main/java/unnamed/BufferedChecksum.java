/*
 * Implements Digest by keeping every updated byte in a ResettableBuffer and emitting those bytes
 * unchanged as the result. getDigestSize grows with each update, so out must be sized after the
 * last update. doFinal copies the bytes to out at outOffset, returns their count and then resets.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Digest that only buffers its input and returns it unchanged.
 */
public class BufferedChecksum implements Digest
{
    public BufferedChecksum.ResettableBuffer buffer = new BufferedChecksum.ResettableBuffer();

    @Override
    public void update(byte input)
    {
        this.buffer.write(input);
    }

    @Override
    public void update(byte[] input, int offset, int length)
    {
        this.buffer.write(input, offset, length);
    }

    @Override
    public String getAlgorithmName()
    {
        return "NULL";
    }

    @Override
    public int doFinal(byte[] out, int outOffset)
    {
        int size = this.buffer.size();
        this.buffer.copyTo(out, outOffset);
        this.reset();
        return size;
    }

    @Override
    public int getDigestSize()
    {
        return this.buffer.size();
    }

    @Override
    public void reset()
    {
        this.buffer.reset();
    }

    public static class ResettableBuffer extends ByteArrayOutputStream
    {
        @Override
        public void reset()
        {
            // super.reset only sets the count back to 0 and leaves old bytes in buf, so the
            // backing array is also passed to ByteUtil.wipe.
            super.reset();
            ByteUtil.wipe(this.buf);
        }

        public void copyTo(byte[] out, int outOffset)
        {
            System.arraycopy(this.buf, 0, out, outOffset, this.size());
        }
    }
}
