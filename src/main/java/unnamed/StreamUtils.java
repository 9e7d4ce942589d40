/*
 * Static stream helpers for draining, copying with or without a size limit, reading whole streams
 * into arrays and filling caller buffers. Each loop reads until InputStream.read returns a
 * negative value, meaning end of stream. drain, copy and copyLimited read in chunks of
 * defaultBufferSize.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.bouncycastle.util.io.StreamOverflowException;

public final class StreamUtils
{

    /**
     * This public static is read each time a buffer is allocated, so changing it alters the chunk
     * size of drain, copy and copyLimited everywhere.
     */
    public static int defaultBufferSize = 4096;


    public static void drain(InputStream in)
            throws IOException
    {
        byte[] bs = new byte[defaultBufferSize];
        while (in.read(bs, 0, bs.length) >= 0)
        {
        }
    }


    public static void copy(InputStream input, OutputStream output)
            throws IOException
    {
        copyWithBufferSize(input, output, defaultBufferSize);
    }


    public static void copyWithBufferSize(InputStream input, OutputStream output, int bufferSize)
            throws IOException
    {
        byte[] buffer = new byte[bufferSize];
        int numRead;
        // A read of 0 bytes writes nothing and the loop continues; only a negative count ends the
        // copy.
        while ((numRead = input.read(buffer, 0, buffer.length)) >= 0)
        {
            output.write(buffer, 0, numRead);
        }
    }


    public static long copyLimited(InputStream input, long limit, OutputStream output)
            throws IOException
    {
        byte[] buffer = new byte[defaultBufferSize];
        int numRead;
        long total = 0;
        while ((numRead = input.read(buffer, 0, buffer.length)) >= 0)
        {
            // The check runs before writing, so output never receives more than limit bytes. With
            // limit 5000 and 4096-byte reads, 4096 then 904 pass, giving 5000; any further byte
            // throws.
            long rem = limit - total;
            if (rem < numRead)
            {
                throw new StreamOverflowException("Data Overflow");
            }
            total += numRead;
            output.write(buffer, 0, numRead);
        }
        return total;
    }


    public static byte[] readAll(InputStream input)
            throws IOException
    {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        copy(input, buffer);
        return buffer.toByteArray();
    }


    public static byte[] readLimited(InputStream input, int limit)
            throws IOException
    {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The int limit widens to long; the bytes already copied are discarded when the overflow
        // exception propagates.
        copyLimited(input, limit, buffer);
        return buffer.toByteArray();
    }


    public static int readFully(InputStream inputStream, byte[] buf)
            throws IOException
    {
        return readFullyAtOffset(inputStream, buf, 0, buf.length);
    }


    public static int readFullyAtOffset(InputStream inputStream, byte[] buf, int off, int len)
            throws IOException
    {
        int totalRead = 0;
        // End of stream stops the loop early, so the return value can be less than len; callers
        // must compare it. A len of 0 returns 0 without reading.
        while (totalRead < len)
        {
            int numRead = inputStream.read(buf, off + totalRead, len - totalRead);
            if (numRead < 0)
            {
                break;
            }
            totalRead += numRead;
        }
        return totalRead;
    }


    public static void checkBounds(byte[] buf, int off, int len)
    {
        if (buf == null)
        {
            throw new NullPointerException();
        }
        else if ((off | len | (buf.length - off) | (buf.length - off - len)) < 0)
        {
            throw new IndexOutOfBoundsException();
        }
    }


    public static void writeTo(ByteArrayOutputStream buffer, OutputStream output)
            throws IOException
    {
        // Writes the buffer's current contents to output without resetting the buffer.
        buffer.writeTo(output);
    }

}
