/*
 * Serves positioned reads for the stream base from a SeekableByteChannel shared by several
 * readers.
 */
package unnamed;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SeekableByteChannel;

public class ChannelReader extends ByteBufferInputStream {
    public final SeekableByteChannel channel;

    public ChannelReader(long size, long position, SeekableByteChannel channel) {
        super(size, position);
        this.channel = channel;
    }

    @Override
    public int readAt(long position, ByteBuffer buf) throws IOException {
        int ret;
        // Seek and read must happen under one lock on the channel; otherwise another reader could
        // move the position between the two calls.
        synchronized (channel) {
            channel.position(position);
            ret = channel.read(buf);
        }
        ((Buffer) buf).flip();
        return ret;
    }
}
