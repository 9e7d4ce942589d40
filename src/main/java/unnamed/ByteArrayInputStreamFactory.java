/*
 * Supplies input streams over a slice of a byte array by handing the buffer, offset and count to
 * ByteArrayInputStreams.create.
 */
package unnamed;

import java.io.InputStream;

/**
 * {@link InputStreamFactory} implementation for byte array.
 *
 */
public final class ByteArrayInputStreamFactory implements InputStreamFactory
{
    public ByteArrayInputStreamFactory()
    {
    }

    public ByteArrayInputStreamFactory(int i)
    {
    }

    @Override
    public final InputStream map(byte[] buffer, int offset, int count)
    {
        return ByteArrayInputStreams.create(buffer, offset, count);
    }
}
