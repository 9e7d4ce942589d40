/*
 * PositionalOutputStream over a SeekableByteChannel. Sequential writes land at the channel's
 * current position. writeAt seeks, writes and seeks back, so the sequential position is left as it
 * was. All methods lock the writer, so no other call on this writer can interleave with a
 * positioned write's seek.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SeekableByteChannel;

public class SeekableChannelWriter extends PositionalOutputStream {
    public final SeekableByteChannel channel;

    public SeekableChannelWriter(SeekableByteChannel channel) {
        this.channel = channel;
    }

    @Override // unnamed.PositionalOutputStream
    public synchronized void writeAt(byte[] source, int offset, int length, long position) throws IOException {
        // The position is saved before seeking and restored in finally. A failed positioned write
        // therefore still leaves later sequential writes where they were.
        long originalPosition = this.channel.position();
        try {
            this.channel.position(position);
            ChannelUtils.writeFully(this.channel, ByteBuffer.wrap(source, offset, length));
        } finally {
            this.channel.position(originalPosition);
        }
    }

    @Override // unnamed.PositionalOutputStream
    public synchronized void close() throws IOException {
        this.channel.close();
    }

    @Override // unnamed.PositionalOutputStream
    public synchronized long position() throws IOException {
        return this.channel.position();
    }

    @Override // unnamed.PositionalOutputStream
    public synchronized void write(byte[] source, int offset, int length) throws IOException {
        // Sequential writes advance the channel position, which position() then reports.
        ChannelUtils.writeFully(this.channel, ByteBuffer.wrap(source, offset, length));
    }
}
