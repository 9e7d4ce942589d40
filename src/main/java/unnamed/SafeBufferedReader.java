/*
 * Wraps BufferedReader so that read, readLine, ready, skip, mark, reset and close declare
 * UncheckedIOException, each handing its superclass call to an Unchecked helper. Public helper
 * methods call the superclass directly, so method references to them reach BufferedReader rather
 * than these overrides. A nested builder creates instances from settings held by its base builder.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.CharBuffer;

public final class SafeBufferedReader
        extends BufferedReader {
    /**
     * BufferedReader rejects a size of zero or less with IllegalArgumentException.
     */
    public SafeBufferedReader(final Reader in, final int sz) {
        super(in, sz);
    }

    @Override
    public String readLine() throws UncheckedIOException {
        return Unchecked.get(() -> super.readLine());
    }

    @Override
    public int read() throws UncheckedIOException {
        // A reference to this::read would dispatch back to this override and recurse, so the call
        // goes through readUnchecked, which calls super.read.
        return Unchecked.get(this::readUnchecked);
    }

    @Override
    public boolean ready() throws UncheckedIOException {
        return Unchecked.get(this::readyUnchecked);
    }

    @Override
    public void reset() throws UncheckedIOException {
        Unchecked.run(() -> super.reset());
    }

    @Override
    public long skip(long t)
            throws UncheckedIOException {
        return Unchecked.apply(this::skipUnchecked, t);
    }

    @Override
    public int read(char[] a)
            throws UncheckedIOException {
        return Unchecked.apply(this::readCharArray, a);
    }

    @Override
    public int read(char[] a, int start, int len)
            throws UncheckedIOException {
        return Unchecked.triApply(this::readCharRange, a, start, len);
    }

    @Override
    public int read(CharBuffer b)
            throws UncheckedIOException {
        return Unchecked.apply(this::readCharBuffer, b);
    }

    /**
     * Returns a boxed Integer to fit the generic result of Unchecked.apply. A value of -1 still
     * marks end of stream.
     */
    public final Integer readCharArray(char[] a) throws IOException {
        return super.read(a);
    }

    public final Integer readCharRange(char[] a, int start, int len)
            throws IOException {
        return super.read(a, start, len);
    }

    public final Integer readCharBuffer(CharBuffer b)
            throws IOException {
        return super.read(b);
    }

    @Override
    public void close() throws UncheckedIOException {
        Unchecked.run(() -> super.close());
    }

    /**
     * Lets callers get the checked IOException from close.
     */
    public final void closeUnchecked() throws IOException {
        super.close();
    }

    @Override
    public void mark(final int in)
            throws UncheckedIOException {
        // The lambda binds super.mark, so the call does not re-enter this override.
        Unchecked.accept(i -> super.mark(i), in);
    }

    public final void markUnchecked(final int in)
            throws IOException {
        super.mark(in);
    }

    public final Integer readUnchecked() throws IOException {
        return super.read();
    }

    public final String readLineUnchecked() throws IOException {
        return super.readLine();
    }

    public final Boolean readyUnchecked() throws IOException {
        return super.ready();
    }

    public final void resetUnchecked() throws IOException {
        super.reset();
    }

    public final Long skipUnchecked(long t) throws IOException {
        return super.skip(t);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder
            extends BaseIoBuilder<SafeBufferedReader, Builder> {
        /**
         * Opens the origin's Reader in the read charset and wraps it using the builder's buffer
         * size.
         */
        public final SafeBufferedReader createReader() throws IOException {
            return new SafeBufferedReader(
                    getOrigin().getReader(getReadCharset()),
                    getBufferSize());
        }

        @Override
        public SafeBufferedReader get() {
            // Same construction as createReader, but routed through Unchecked.get so get declares
            // no checked exception.
            return Unchecked.get(this::createReader);
        }
    }
}
