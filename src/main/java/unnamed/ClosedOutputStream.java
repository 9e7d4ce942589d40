package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that fails on every write and flush.
 */
public class ClosedOutputStream extends OutputStream {

    /**
     * Shared instance.
     */
    public static final ClosedOutputStream CLOSED = new ClosedOutputStream(0);

    /**
     * Alias of {@link #CLOSED}.
     */
    @Deprecated
    public static final ClosedOutputStream INSTANCE = CLOSED;

    public ClosedOutputStream() {
    }

    /**
     * Flushing fails like writing; close() is inherited from OutputStream and does nothing, so
     * closing never throws.
     */
    @Override
    public void flush() throws IOException {
        throw new IOException("flush() failed: stream is closed");
    }

    /**
     * Throws an {@link IOException}.
     *
     * @param b the byte, only used in the exception message.
     * @throws IOException always thrown.
     */
    @Override
    public void write(final int b) throws IOException {
        throw new IOException("write(" + b + ") failed: stream is closed");
    }

    /**
     * The argument is ignored; this is the constructor CLOSED uses.
     */
    public ClosedOutputStream(int i) {
    }

}
