package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Input stream over a bounded range of positions, read through {@link #readAt(long, ByteBuffer)}.
 *
 */
public abstract class ByteBufferInputStream extends InputStream {
    /**
     * Exclusive end position (offset + length), not a byte count.
     */
    public final long length;
    public long position;
    public ByteBuffer buffer;

    /**
     * @param offset starting offset
     * @param length length of stream
     */
    public ByteBufferInputStream(final long offset, final long length) {
        this.length = offset + length;
        // If offset + length overflows, the sum wraps below offset and is rejected; for example,
        // offset 10 with length Long.MAX_VALUE. A negative length also lands below offset.
        if (this.length < offset) {
            throw new IllegalArgumentException(
                "Invalid length of stream at offset=" + offset + ", length=" + length);
        }
        this.position = offset;
    }

    public abstract int readAt(long position, ByteBuffer dst) throws IOException;

    // synchronized so that the shared one-byte buffer is used by a single reader at a time.
    @Override
    public synchronized int read() throws IOException {
        if (position >= length) {
        } else {
            // The one-byte buffer is created on first use and rewound for each later read.
            if (buffer == null) {

                buffer = ByteBuffer.allocate(1);
            } else {
                ((Buffer) buffer).rewind();
            }
            final int count = readAt(position, buffer);
            // A count below 1 is reported as end of stream, and position stays unchanged.
            if (count < 1) {
            } else {
                position++;
                return buffer.get() & 0xFF;
            }
        }
        return -1;
    }

    // synchronized to keep the position consistent between concurrent reads.
    @Override
    public synchronized int read(final byte[] buffer, final int offset, int length)
        throws IOException {
        if (this.position >= this.length) {
        } else {
            // Clamped to the bytes left before the end. The cast cannot overflow because the
            // result is no larger than the int argument.
            length = (int) Math.min(length, this.length - this.position);
            // A zero or negative request returns 0 before the bounds are checked.
            if (length <= 0) {
                return 0;
            } else {
                if (offset < 0 || offset > buffer.length || length > buffer.length - offset) {
                    throw new IndexOutOfBoundsException("offset or len are out of bounds");
                }

                // The wrapped buffer shares the caller's array, so readAt writes directly into it
                // at offset.
                final ByteBuffer b = ByteBuffer.wrap(buffer, offset, length);
                final int count = readAt(position, b);
                // Position advances only by bytes actually read; a non-positive count is returned
                // as is.
                if (count > 0) {
                    position += count;
                }
                return count;
            }
        }
        return -1;
    }
}
