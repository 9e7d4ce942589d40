/*
 * Collects bytes in an in-memory ByteArrayOutputStream through chained calls. Each call returns
 * the same builder, so writes can be strung together in order. Multi-byte integers are written
 * big-endian. Any exception raised inside a wrapped write is rethrown as a RuntimeException that
 * keeps the original message and cause.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public class ByteBuilder
{
    /**
     * Public, so callers can also write to it or inspect it directly; padTo reads its size to
     * decide how much to add.
     */
    public final ByteArrayOutputStream buffer;

    public ByteBuilder()
    {
        this.buffer = new ByteArrayOutputStream();
    }

    public static ByteBuilder create()
    {
        return new ByteBuilder();
    }

    public ByteBuilder writeBoolean(boolean b)
    {
        buffer.write(b ? 1 : 0);
        return this;
    }

    public byte[] toByteArray()
    {
        // Returns a fresh copy on each call, so later writes do not change an array that was
        // already returned.
        return buffer.toByteArray();
    }

    public ByteBuilder writeKey(Encodable key)
    {
        try
        {
            buffer.write(key.getEncoded());
            return this;
        }
        catch (Exception e)
        {
            // Catches Exception, so unchecked failures such as a null key also come back as a
            // RuntimeException.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public ByteBuilder writeBytes(byte[] out)
    {
        try
        {
            buffer.write(out);
            return this;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public ByteBuilder writeBytesRange(byte[] out, int outOff, int len)
    {
        try
        {
            buffer.write(out, outOff, len);
            return this;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public ByteBuilder writeKeys(Encodable[] coeffs)
    {
        try
        {
            for (Encodable key : coeffs)
            {
                buffer.write(key.getEncoded());
            }
            return this;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public ByteBuilder writeByteArrays(byte[][] coeffs)
    {
        try
        {
            for (byte[] key : coeffs)
            {
                buffer.write(key);
            }
            return this;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public ByteBuilder writeByteArrayRange(byte[][] coeffs, int from, int to)
    {
        try
        {
            // Writes coeffs[from] up to but not including coeffs[to]. If from equals to, nothing
            // is written; with from 1 and to 3, elements 1 and 2 are written.
            while (from != to)
            {
                buffer.write(coeffs[from++]);
            }
            return this;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public ByteBuilder writeRepeated(int i, int no)
    {
        try
        {
            // Writes only the low 8 bits of i, no times; a zero or negative no writes nothing.
            while (no > 0)
            {
                buffer.write(i);
                no--;
            }

            return this;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public ByteBuilder padTo(int padding, int bufferSize)
    {
        // Pads only while the total written is below bufferSize. With 5 bytes written and
        // bufferSize 8, three padding bytes are added; a buffer already at or above bufferSize is
        // left unchanged.
        while (buffer.size() < bufferSize)
        {
            buffer.write(padding);
        }

        return this;
    }

    public ByteBuilder writeShort(int v)
    {
        // Masking keeps the low 16 bits, so 0x12345 is written as 0x23 then 0x45.
        v = v & 0xFFFF;

        buffer.write((byte)(v >>> 8));
        buffer.write((byte)(v >>> 0));

        return this;
    }

    public ByteBuilder writeInt(int v)
    {
        // High byte first, so 0x01020304 is written as 01 02 03 04.
        buffer.write((byte)(v >>> 24));
        buffer.write((byte)(v >>> 16));
        buffer.write((byte)(v >>> 8));
        buffer.write((byte)(v >>> 0));

        return this;
    }

    public ByteBuilder writeLong(long v)
    {
        // Upper 32 bits go first, which keeps the whole long big-endian.
        writeInt((int)(v >>> 32));
        writeInt((int)v);

        return this;
    }
}
