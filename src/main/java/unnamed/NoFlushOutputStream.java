/*
 * Pass-through output stream whose flush does nothing, so explicit flush calls on this wrapper
 * never reach the wrapped stream.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class NoFlushOutputStream
extends FilterOutputStream {
    public NoFlushOutputStream(OutputStream outputStream) {
        super(outputStream);
    }

    @Override
    public void flush() throws IOException {
    }

    public NoFlushOutputStream(OutputStream outputStream, int i) {
        super(outputStream);
    }
}
