/*
 * An input stream that fails on every overridden operation by throwing an IOException taken from a
 * supplier, for code that must handle a stream that cannot be read, skipped, reset, queried or
 * closed. The constructor chosen decides whether each failure is a fresh exception or one shared
 * instance.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.Supplier;

public class BrokenInputStream extends InputStream {

    public static final BrokenInputStream INSTANCE = new BrokenInputStream();

    public final Supplier<IOException> exceptionSupplier;

    public BrokenInputStream() {
        // Each call gets a new IOException with the message "Broken input stream".
        this(BrokenInputStream::newBrokenStreamException);
    }

    public BrokenInputStream(IOException ioException) {
        // The same exception object is thrown by every call, so its stack trace is the one from
        // where it was created.
        this(() -> ioException);
    }

    public BrokenInputStream(Supplier<IOException> exceptionSupplier) {
        this.exceptionSupplier = exceptionSupplier;
    }

    public static IOException brokenStreamException() {
        return newBrokenStreamException();
    }

    public static IOException newBrokenStreamException() {
        return new IOException("Broken input stream");
    }

    public static IOException passThrough(IOException e) {
        return e;
    }

    @Override // from class: java.io.InputStream
    public int available() throws IOException {
        throw this.exceptionSupplier.get();
    }

    @Override // from class: java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        throw this.exceptionSupplier.get();
    }

    @Override // from class: java.io.InputStream
    public int read() throws IOException {
        throw this.exceptionSupplier.get();
    }

    @Override // from class: java.io.InputStream
    public synchronized void reset() throws IOException {
        throw this.exceptionSupplier.get();
    }

    @Override // from class: java.io.InputStream
    public long skip(long n) throws IOException {
        throw this.exceptionSupplier.get();
    }
}
