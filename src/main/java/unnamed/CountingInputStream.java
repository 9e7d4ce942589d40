/*
 * Input stream wrapper that adds the byte count of each successful read to a running total; an
 * end-of-stream result of -1 leaves the total unchanged.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

@Deprecated
public class CountingInputStream extends FilterInputStream {
  public CountingInputStream(InputStream in) {
    super(in);
  }

  public long count;

  public long getCount() {
    return count;
  }

  @Override
  public int read() throws IOException {
    int result = in.read();
    if (result >= 0) {
      addCount(1);
    }
    return result;
  }

  @Override
  public int read(byte[] bytes) throws IOException {
    return read(bytes, 0, bytes.length);
  }

  @Override
  public int read(byte[] bytes, int off, int len) throws IOException {
    // A zero-length request returns 0 without touching the wrapped stream, so the count stays as
    // it is.
    if (len == 0) {
      return 0;
    }
    int result = in.read(bytes, off, len);
    if (result >= 0) {
      addCount(result);
    }
    return result;
  }


  public final void addCount(long value) {
    // Skips -1 so an end-of-stream marker never lowers the total.
    if (value != -1) {
      count += value;
    }
  }
}
