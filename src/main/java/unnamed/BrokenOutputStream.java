package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.function.Supplier;

/**
 * Broken output stream
 */
public class BrokenOutputStream extends OutputStream {

    /**
     * Shared instance built with the default supplier, so every write, flush and close on it
     * throws.
     */
    public static final BrokenOutputStream INSTANCE = new BrokenOutputStream();

    public final Supplier<IOException> exceptionSupplier;

    public BrokenOutputStream() {
        this(new StateSupplier(0));
    }

    public BrokenOutputStream(IOException exception) {
        // Every call throws this same exception object rather than a new one each time.
        this(() -> exception);
    }

    /**
     * @param exceptionSupplier exception supplier
     */
    public BrokenOutputStream(Supplier<IOException> exceptionSupplier) {
        this.exceptionSupplier = exceptionSupplier;
    }

    public static IOException createException() {
        return defaultException();
    }

    public static IOException defaultException() {
        return new IOException("Broken output stream");
    }

    public static IOException passThrough(IOException exception) {
        return exception;
    }

    /**
     * @throws IOException always throws exception to indicate this stream is broken
     */
    @Override
    public void close() throws IOException {
        // close() throws as well, so a try-with-resources block around this stream always ends in
        // an exception.
        throw exceptionSupplier.get();
    }

    /**
     * @throws IOException always throws exception to indicate this stream is broken
     */
    @Override
    public void flush() throws IOException {
        throw exceptionSupplier.get();
    }

    /**
     * @param b the byte.
     * @throws IOException always throws exception to indicate this stream is broken
     */
    @Override
    public void write(int b) throws IOException {
        // The inherited bulk writes loop over this method, so any non-empty write fails; a
        // zero-length write returns normally.
        throw exceptionSupplier.get();
    }
}
