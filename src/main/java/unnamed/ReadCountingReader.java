/*
 * Wraps a Reader and reports each read to hook methods: onBeforeRead gets the requested count and
 * onBytesRead gets the returned count, or -1 at end of stream. onReadError receives an IOException
 * from reads and from the delegated close, mark, ready, reset and skip. By default the hooks do
 * nothing and errors are rethrown, so the wrapper acts like the reader it wraps.
 */
package unnamed;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.CharBuffer;

import org.apache.commons.io.IOUtils;

public abstract class ReadCountingReader extends FilterReader {
    public ReadCountingReader(Reader input) {
        super(input);
    }

    public ReadCountingReader(Reader input, int size) {
        super(input);
    }

    public void onBeforeRead(int requestedChars) throws IOException {
        // No-op by default
    }

    public void onBytesRead(int actualBytes) throws IOException {
        // No-op by default
    }

    /**
     * Because the default rethrows, the fallback returns below (-1, false and 0) are reached only
     * when a subclass swallows the error.
     */
    public void onReadError(IOException error) throws IOException {
        throw error;
    }

    @Override
    public int read() throws IOException {
        try {
            onBeforeRead(1);
            int result = super.read();
            // a single char counts as 1, end of stream as -1
            onBytesRead(result == -1 ? -1 : 1);
            return result;
        } catch (IOException ex) {
            onReadError(ex);
            return -1;
        }
    }

    @Override
    public int read(char[] input) throws IOException {
        try {
            // IOUtils.length counts a null array as 0. Reading from in directly, not through
            // super.read(input), keeps Reader's default path from calling the overridden
            // three-argument read and firing the hooks twice.
            onBeforeRead(IOUtils.length(input));
            int result = in.read(input);
            onBytesRead(result);
            return result;
        } catch (IOException ex) {
            onReadError(ex);
            return -1;
        }
    }

    @Override
    public int read(char[] input, int offset, int length) throws IOException {
        try {
            onBeforeRead(length);
            int result = super.read(input, offset, length);
            onBytesRead(result);
            return result;
        } catch (IOException ex) {
            onReadError(ex);
            return -1;
        }
    }

    @Override
    public int read(CharBuffer input) throws IOException {
        try {
            // For a CharBuffer the requested count is its remaining length. It reads from in
            // directly for the same reason as the array overload.
            onBeforeRead(IOUtils.length(input));
            int result = in.read(input);
            onBytesRead(result);
            return result;
        } catch (IOException ex) {
            onReadError(ex);
            return -1;
        }
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } catch (IOException ex) {
            onReadError(ex);
        }
    }

    @Override
    public synchronized void mark(int readAheadLimit) throws IOException {
        try {
            super.mark(readAheadLimit);
        } catch (IOException ex) {
            onReadError(ex);
        }
    }

    @Override
    public boolean markSupported() {
        return super.markSupported();
    }

    @Override
    public boolean ready() throws IOException {
        try {
            return super.ready();
        } catch (IOException ex) {
            onReadError(ex);
            return false;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        try {
            super.reset();
        } catch (IOException ex) {
            onReadError(ex);
        }
    }

    @Override
    public long skip(long n) throws IOException {
        try {
            return super.skip(n);
        } catch (IOException ex) {
            onReadError(ex);
            return 0;
        }
    }
}
