package unnamed;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Input stream wrapper whose close() leaves the underlying stream open.
 */
public class NonClosingInputStream extends FilterInputStream {
    /**
     * Empty, so closing this wrapper leaves the wrapped stream open for its owner.
     */
    @Override // java.io.FilterInputStream, java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public void close() {
    }

    public NonClosingInputStream(InputStream inputStream) {
        super(inputStream);
    }

    /**
     * The int argument is unused.
     */
    public NonClosingInputStream(InputStream inputStream, int ignored) {
        super(inputStream);
    }
}
