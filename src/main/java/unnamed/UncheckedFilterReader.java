/*
 * Wraps a Reader so callers need not handle checked IOException. Each overridden Reader method
 * passes an IOException-throwing call, either a super method reference or a matching public do*
 * method, to a ComparatorUtils3 helper, and the overrides declare only UncheckedIOException. The
 * do* methods forward to FilterReader and box the result. Instances come from the constructor or
 * from Builder, whose get() runs build() through the same helper.
 */
package unnamed;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.CharBuffer;

public final class UncheckedFilterReader extends FilterReader {
    public UncheckedFilterReader(final Reader reader) {
        super(reader);
    }

    @Override
    public void close() throws UncheckedIOException {
        // close, mark and reset hand the super method straight to the helper, so their public do*
        // counterparts are not used by these overrides.
        ComparatorUtils3.run(super::close);
    }

    public final void doClose() throws IOException {
        super.close();
    }

    @Override
    public void mark(final int readAheadLimit) throws UncheckedIOException {
        ComparatorUtils3.accept(super::mark, Integer.valueOf(readAheadLimit));
    }

    public final void doMark(final int readAheadLimit) throws IOException {
        super.mark(readAheadLimit);
    }

    @Override
    public int read() throws UncheckedIOException {
        return ComparatorUtils3.get(this::doRead);
    }

    /**
     * Returns the character read, or -1 at end of stream, as an Integer that read() unboxes on
     * return.
     */
    public final Integer doRead() throws IOException {
        return Integer.valueOf(super.read());
    }

    @SuppressWarnings("resource")
    @Override
    public int read(final char[] cbuf) throws UncheckedIOException {
        return ComparatorUtils3.apply(this::doReadChars, cbuf);
    }

    public final Integer doReadChars(final char[] cbuf) throws IOException {
        return Integer.valueOf(super.read(cbuf));
    }

    @SuppressWarnings("resource")
    @Override
    public boolean ready() throws UncheckedIOException {
        return ComparatorUtils3.get(this::doReady);
    }

    public final Boolean doReady() throws IOException {
        return Boolean.valueOf(super.ready());
    }

    @Override
    public void reset() throws UncheckedIOException {
        ComparatorUtils3.run(super::reset);
    }

    public final void doReset() throws IOException {
        super.reset();
    }

    @Override
    public long skip(final long n) throws UncheckedIOException {
        return ComparatorUtils3.apply(this::doSkip, Long.valueOf(n));
    }

    public final Long doSkip(final long n) throws IOException {
        return Long.valueOf(super.skip(n));
    }

    @Override
    public int read(final char[] cbuf, final int off, final int len) throws UncheckedIOException {
        // The three-argument read needs applyTri; it returns the count read, or -1 at end, as
        // FilterReader does.
        return ComparatorUtils3.applyTri(this::doReadRange, cbuf, off, len);
    }

    public final Integer doReadRange(final char[] cbuf, final int off, final int len) throws IOException {
        return Integer.valueOf(super.read(cbuf, off, len));
    }

    @Override
    public int read(final CharBuffer target) throws UncheckedIOException {
        return ComparatorUtils3.apply(this::doReadBuffer, target);
    }

    public final Integer doReadBuffer(final CharBuffer target) throws IOException {
        return Integer.valueOf(super.read(target));
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends BaseIoBuilder<UncheckedFilterReader, Builder> {
        /** Constructs a new builder. */
        public Builder() {
        }

        @SuppressWarnings("resource")
        @Override
        public UncheckedFilterReader get() {
            // get() declares no checked exception, so the IOException-throwing build() is run
            // through the helper.
            return ComparatorUtils3.get(this::build);
        }

        public final UncheckedFilterReader build() throws IOException {
            // Wraps the reader that the builder's origin produces for the configured read charset;
            // checkOrigin and getReadCharset come from BaseIoBuilder.
            return new UncheckedFilterReader(checkOrigin().getReader(getReadCharset()));
        }
    }
}
