package unnamed;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Writer proxy that calls hooks before and after each write and passes I/O errors to a handler.
 */
public class CountingWriter extends FilterWriter {

    public CountingWriter(final Writer writer) {
        super(writer);
    }

    public CountingWriter(final Writer writer, final int size) {
        super(writer);
    }

    /**
     * Closes the wrapped writer, passing any I/O exception to {@link #onError(IOException)}.
     */
    @Override
    public void close() throws IOException {
        IoHelper.close(out, this::onError);
    }

    @Override
    public void flush() throws IOException {
        // Flushing writes no new characters, so the hooks are not called, but any IOException
        // still goes to onError.
        try {
            out.flush();
        } catch (final IOException e) {
            onError(e);
        }
    }

    /**
     * Handles an IO Error before throwing it.
     *
     * @param exception
     *            I/O exception thrown during operation on the wrapped {@link Writer}.
     * @throws IOException
     *             The thrown exception by default but may be overridden in subclass.
     */
    @SuppressWarnings("unused")
    public void onError(final IOException exception) throws IOException {
        throw exception;
    }

    /**
     * Called before this writer writes characters.
     */
    @SuppressWarnings("unused")
    public void onWriting(final int len) throws IOException {
        // ignore
    }

    /**
     * Called after this writer has written characters.
     */
    @SuppressWarnings("unused")
    public void onWritten(final int len) throws IOException {
        // ignore
    }

    @Override
    public Writer append(final char c) throws IOException {
        try {
            // The hook runs inside the try, so an IOException it throws skips the delegate write
            // and reaches onError.
            onWriting(1);
            out.append(c);
            // onWritten runs only after the delegate write returns normally.
            onWritten(1);
        } catch (final IOException e) {
            onError(e);
        }
        // Returns this proxy rather than the wrapped writer, so chained appends still pass through
        // the hooks.
        return this;
    }

    @Override
    public Writer append(final CharSequence csq) throws IOException {
        try {
            final int len = IoHelper.sequenceLength(csq);
            onWriting(len);
            out.append(csq);
            onWritten(len);
        } catch (final IOException e) {
            onError(e);
        }
        return this;
    }

    @Override
    public Writer append(final CharSequence csq, final int start, final int end) throws IOException {
        // Computed before the delegate sees the range, so onWriting gets end minus start as given.
        // For example, start 2 and end 5 gives 3.
        final int len = end - start;
        try {
            onWriting(len);
            out.append(csq, start, end);
            onWritten(len);
        } catch (final IOException e) {
            onError(e);
        }
        return this;
    }

    @Override
    public void write(final char[] chars) throws IOException {
        try {
            final int len = IoHelper.charArrayLength(chars);
            onWriting(len);
            out.write(chars);
            onWritten(len);
        } catch (final IOException e) {
            onError(e);
        }
    }

    @Override
    public void write(final char[] cbuf, final int off, final int len) throws IOException {
        try {
            // The hooks receive the requested len, not a count checked against cbuf.
            onWriting(len);
            out.write(cbuf, off, len);
            onWritten(len);
        } catch (final IOException e) {
            onError(e);
        }
    }

    @Override
    public void write(final int i) throws IOException {
        try {
            onWriting(1);
            out.write(i);
            onWritten(1);
        } catch (final IOException e) {
            onError(e);
        }
    }

    @Override
    public void write(final String str) throws IOException {
        try {
            final int len = IoHelper.sequenceLength(str);
            onWriting(len);
            out.write(str);
            onWritten(len);
        } catch (final IOException e) {
            onError(e);
        }
    }

    @Override
    public void write(final String str, final int off, final int len) throws IOException {
        try {
            onWriting(len);
            out.write(str, off, len);
            onWritten(len);
        } catch (final IOException e) {
            onError(e);
        }
    }
}
