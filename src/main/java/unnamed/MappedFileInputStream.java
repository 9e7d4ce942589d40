package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Objects;

/**
 * Reads a file in order through a FileChannel into one reusable direct buffer, 8192 bytes unless a
 * size is given.
 */
public final class MappedFileInputStream extends InputStream {
    public final FileChannel channel;
    public final ByteBuffer buffer;

    @Deprecated
    public MappedFileInputStream(final File file) throws IOException {
        this(file, 8192);
    }

    @Deprecated
    public MappedFileInputStream(final File file, final int bufferSize) throws IOException {
        this(file.toPath(), bufferSize);
    }

    @Deprecated
    public MappedFileInputStream(final Path path) throws IOException {
        this(path, 8192);
    }

    @Deprecated
    public MappedFileInputStream(final Path path, final int bufferSize) throws IOException {
        this.channel = FileChannel.open(Objects.requireNonNull(path, "path"), StandardOpenOption.READ);
        // A negative bufferSize makes allocateDirect throw IllegalArgumentException.
        this.buffer = ByteBuffer.allocateDirect(bufferSize);

        // Force a refill when the buffer is first read
        buffer.flip();
    }

    @Override
    public synchronized int available() throws IOException {
        // Counts only bytes already buffered, not the rest of the file. It is 0 before the first
        // read.
        return buffer.remaining();
    }

    @Override
    public synchronized void close() throws IOException {
        try {
            channel.close();
        } finally {
            // The buffer is released even when closing the channel throws.
            releaseBuffer(buffer);
        }
    }

    @Override
    public synchronized int read() throws IOException {
        if (!refillBuffer()) {
            return -1;
        }

        // Masking maps each byte to 0 to 255, so a data byte 0xFF returns 255 and cannot be
        // mistaken for the end-of-stream value -1.
        return buffer.get() & 0xFF;
    }

    @Override
    public synchronized int read(byte[] bytes, int off, int len) throws IOException {
        // The off + len < 0 check catches int overflow when both are large.
        if (off < 0 || len < 0 || off + len < 0 || off + len > bytes.length) {
            throw new IndexOutOfBoundsException();
        }
        if (!refillBuffer()) {
            return -1;
        }

        // At most the buffered bytes are copied, so a call can return fewer than len bytes before
        // the end of file.
        final int bytesTransferred = Math.min(len, buffer.remaining());
        buffer.get(bytes, off, bytesTransferred);

        return bytesTransferred;
    }

    @Override
    public synchronized long skip(long n) throws IOException {
        if (n <= 0) {
            return 0;
        }

        if (buffer.remaining() >= n) {
            // The number of bytes to skip is less than the number of remaining bytes
            // in the buffer. Skip the appropriate number of bytes
            buffer.position(buffer.position() + (int) n);
            return n;
        }

        // Skipping more bytes than remain in the buffer. Skip everything, then skip
        // remainder directly in the file.
        final long skipFromBuffer = buffer.remaining();
        // Position 0 followed by flip sets the limit to 0. That empties the buffer, so the next
        // read refills it from the channel's current position.
        buffer.position(0);
        buffer.flip();

        // Near the end of the file this total can be less than n.
        return skipFromBuffer + skipInFile(n - skipFromBuffer);
    }

    public static Builder builder() {
        return new Builder();
    }

    public final void releaseBuffer(final ByteBuffer buffer) {
        if (buffer.isDirect()) {
            freeDirectBuffer(buffer);
        }
    }

    public final void freeDirectBuffer(final ByteBuffer buffer) {
        // Without BufferCleaner the direct buffer is left as it is.
        if (!BufferCleaner.isAvailable()) {
            return;
        }

        BufferCleaner.clean(buffer);
    }

    public final boolean refillBuffer() throws IOException {
        if (!buffer.hasRemaining()) {
            // Reset the position and limit
            buffer.clear();

            // Keep reading until at least one byte arrives or the end of the channel is reached
            int bytesRead;
            // A read of 0 bytes is retried, so the method returns only with data or at end of
            // stream.
            do {
                bytesRead = channel.read(buffer);
            } while (bytesRead == 0);

            // Prepare the buffer to be read
            buffer.flip();

            // The flip has already left the limit at 0, so after end of stream the buffer stays
            // empty for later calls.
            if (bytesRead < 0) {
                return false;
            }
        }

        return true;
    }

    public final long skipInFile(final long n) throws IOException {
        final long currentPos = channel.position();
        final long fileSize = channel.size();

        final long remainingBytes = fileSize - currentPos;
        // A skip past the end stops at the file size and reports only the bytes that actually
        // remained.
        if (n > remainingBytes) {
            // Requested to skip ahead more bytes than remain in the file.
            // Just jump to the end of the file.
            channel.position(fileSize);
            return remainingBytes;
        }

        // Skip a given number of bytes
        channel.position(currentPos + n);
        return n;
    }

    public static class Builder extends BaseIoBuilder<MappedFileInputStream, Builder> {

        @Override
        public MappedFileInputStream get() throws IOException {
            return new MappedFileInputStream(getPath(), getBufferSize());
        }
    }
}
