/*
 * Writes bytes to a FileChannel, either appending at the channel's current position or at an
 * explicit file offset. position() reports a counter of bytes appended through write, not the
 * channel's own position. Positional writes through writeAt do not change that counter.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Objects;

public class FileChannelWriter
    extends PositionalOutputStream
{
    public final FileChannel channel;
    /**
     * Starts at 0 even if the channel is already at a nonzero position, so position() counts bytes
     * from the point this writer was created.
     */
    public long bytesWritten;

    public FileChannelWriter(FileChannel channel)
    {
        Objects.requireNonNull(channel, "channel");
        this.channel = channel;
    }

    public FileChannelWriter(Path path)
        throws IOException
    {
        // TRUNCATE_EXISTING empties a file that already exists before anything is written.
        this(path, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
    }

    public FileChannelWriter(Path path, OpenOption... options)
        throws IOException
    {
        this(FileChannel.open(path, options));
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len)
        throws IOException
    {
        ChannelUtils.writeFully(channel, ByteBuffer.wrap(buffer, offset, len));
        // Counts len only after writeFully returns, so a failed write leaves the counter
        // unchanged.
        bytesWritten += len;
    }

    @Override
    public void writeAt(byte[] buffer, int offset, int len, long position)
        throws IOException
    {
        ByteBuffer B = ByteBuffer.wrap(buffer, offset, len);
        while (B.hasRemaining())
        {
            // A positional FileChannel write does not move the channel's position, so later
            // appends through write still go where they would have gone.
            int written = channel.write(B, position);
            // Stops with an IOException rather than looping forever when a write reports zero
            // bytes.
            if (written <= 0)
            {
                throw new IOException(FormatUtil.format("Failed to fully write to file: written=", written));
            }
            else
            {
                position += written;
            }
        }
    }

    @Override
    public void close()
        throws IOException
    {
        channel.close();
    }

    @Override
    public synchronized long position()
    {
        return bytesWritten;
    }

    public FileChannel getChannel()
    {
        return channel;
    }
}
