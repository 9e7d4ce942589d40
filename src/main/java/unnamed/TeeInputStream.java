/*
 * Reads through the v27 superclass and writes each byte or block it returns to copy, so copy
 * receives exactly what callers read. Closing closes the input, and closes copy as well only when
 * closeCopy is true.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TeeInputStream extends v27 {

  public final OutputStream copy;

  public final boolean closeCopy;

  public TeeInputStream(InputStream input, OutputStream copy, boolean closeCopy) {
    super(input, 0);
    this.copy = copy;
    this.closeCopy = closeCopy;
  }

  public TeeInputStream(InputStream input, OutputStream copy) {
    this(input, copy, false);
  }

  @Override
  public int read() throws IOException {
    int i = super.read();
    // -1 marks end of stream, so nothing is copied for it.
    if (i != -1)
      this.copy.write(i);
    return i;
  }

  @Override
  public int read(byte[] bytes) throws IOException {
    int i = super.read(bytes);
    if (i != -1)
      this.copy.write(bytes, 0, i);
    return i;
  }

  @Override
  public int read(byte[] bytes, int offset, int length) throws IOException {
    int i = super.read(bytes, offset, length);
    // Copies from offset, not 0, because that is where this read put its bytes.
    if (i != -1)
      this.copy.write(bytes, offset, i);
    return i;
  }

  @Override
  public void close() throws IOException {
    try {
      super.close();
    } finally {
      if (this.closeCopy)
        this.copy.close();
    }
  }
}
