/*
 * Passes character arrays on to the wrapped writer in pieces no longer than bufferSize, so one
 * large write reaches it as several smaller writes.
 */
package unnamed;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

public class ChunkedWriter extends FilterWriter {
  public static final int DEFAULT_BUFFER_SIZE = 8192;

  public final int bufferSize;

  public ChunkedWriter(Writer writer) {
    this(writer, DEFAULT_BUFFER_SIZE);
  }

  public ChunkedWriter(Writer writer, int bufferSize) {
    super(writer);
    // A size of zero or less is rejected, because the write loop would then never reduce length.
    if (bufferSize <= 0)
      throw new IllegalArgumentException();
    this.bufferSize = bufferSize;
  }

  @Override
  public void write(char[] chars, int offset, int length) throws IOException {
    while (length > 0) {
      // Example: length 20000 with size 8192 gives writes of 8192, 8192 and 3616 characters.
      int i = Math.min(length, this.bufferSize);
      this.out.write(chars, offset, i);
      length -= i;
      offset += i;
    }
  }
}
