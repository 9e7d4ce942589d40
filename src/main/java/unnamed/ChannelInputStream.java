package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SeekableByteChannel;

public final class ChannelInputStream extends InputStream {

  /** The default buffer size. */
  public static final int BUFFER_SIZE = 8192;

  /**
   * The underlying byte channel.
   *
   */
    public final SeekableByteChannel channel;

  /**
   * The buffer.
   *
   */
    public final ByteBuffer buffer;

  /**
   * The number of bytes remaining (from the current position).
   *
   */
    public long remaining;

  /**
   * Constructs a new {@code ChannelInputStream}.
   *
   * @param channel
   *          The byte channel.
   * @param size
   *          The number of bytes remaining.
   */
  public ChannelInputStream(final SeekableByteChannel channel, final long size) {
    this.channel = channel;
    remaining = size;
    // The buffer matches the stream size when that is below 8192. For example, a size of 100 gives
    // a 100-byte buffer, while a size of zero or less falls back to 8192.
    buffer = size < BUFFER_SIZE && size > 0 ? ByteBuffer.allocate((int)size) : ByteBuffer.allocate(BUFFER_SIZE);
  }

  /* (non-Javadoc)
   * @see java.io.InputStream#close()
   */
  @Override
    public void close() {
    // no-op as streams do not own any resources - only channels do
  }

  /* (non-Javadoc)
   * @see java.io.InputStream#read()
   */
  @Override
    public int read() throws IOException {
    if (remaining <= 0) {
      return -1;
    }
    remaining--;
    final int n = fillBuffer(1);
    if (n < 0) {
      return n;
    }
    return buffer.get() & 0xff;
  }

  /* (non-Javadoc)
   * @see java.io.InputStream#read(byte[], int, int)
   */
  @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
    if (len == 0) {
      return 0;
    }
    if (remaining <= 0) {
      return -1;
    }
    ByteBuffer wrapper;
    // Reads never go past the declared size: a len of 10000 with 300 remaining becomes 300. The
    // cast fits because the result never exceeds len.
    final int truncatedLen = (int)(len > remaining ? remaining : len);
    int n;
    // Small requests reuse the shared buffer. Larger ones get a fresh buffer, so a single channel
    // read can cover them.
    if (truncatedLen <= buffer.capacity()) {
      wrapper = buffer;
      n = fillBuffer(truncatedLen);
    } else {
      /*
       * If the request length exceeds the size of the output buffer, then
       * read the data from the underlying channel directly.
       */
      wrapper = ByteBuffer.allocate(truncatedLen);
      n = channel.read(wrapper);
      ((Buffer) wrapper).flip();
    }
    if (n >= 0) {
      // Only n bytes are copied, and a single channel read may return fewer than were requested.
      wrapper.get(b, off, n);
      remaining -= n;
    }
    return n;
  }

  /**
   * Fills the buffer with bytes read from the underlying byte channel.
   *
   * @param len
   *          the number of bytes to read.
   * @return The number of bytes read.
   * @throws IOException
   *           if an I/O error occurs.
   */
  public final int fillBuffer(final int len) throws IOException {
    ((Buffer) buffer).rewind().limit(len);
    // The buffer was rewound and limited to len, so this reads at most len bytes. len must not
    // exceed the capacity, or limit() throws.
    final int bytesRead = channel.read(buffer);
    ((Buffer) buffer).flip();
    return bytesRead;
  }

}
