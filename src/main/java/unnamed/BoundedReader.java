/*
 * Simulates a character stream of length limit by counting a position: readSource supplies each
 * single char and fillBuffer fills bulk reads, and both do nothing here so subclasses can override
 * them. Reads and skips advance the position and clamp it at limit. At limit, handleEof sets
 * endOfFile, and after that every read or skip throws until a successful reset or close clears it.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;

public class BoundedReader extends Reader {
    /**
     * Shared empty stream with limit zero, so the first read returns -1 and the next read throws.
     */
    public static final BoundedReader EMPTY = new BoundedReader();
    public final long limit;
    public long markLimit;
    public long markPosition = -1;
    public final boolean markSupportedFlag;
    public long position;
    public boolean endOfFile;
    public final boolean throwOnEof;

    /**
     * Defaults: mark/reset supported, and end of file is returned as -1 instead of thrown.
     */
    public BoundedReader() {
        this(0L, true, false);
    }

    public BoundedReader(final long limit) {
        this(limit, true, false);
    }

    public BoundedReader(final long limit, final boolean markSupported,
                         final boolean throwOnEof) {
        this.limit = limit;
        this.markSupportedFlag = markSupported;
        this.throwOnEof = throwOnEof;
    }

    @Override
    public void close() throws IOException {
        // Resetting position, end flag and mark lets the same instance be read again from the
        // start.
        this.endOfFile = false;
        this.position = 0;
        this.markPosition = -1;
    }

    public long getLimit() {
        return this.limit;
    }

    public long getPosition() {
        return this.position;
    }

    @Override
    public synchronized void mark(final int readLimit) {
        if (!this.markSupportedFlag) {
            throw UnsupportedOperations.newUnsupportedException("mark/reset");
        }
        this.markPosition = this.position;
        this.markLimit = readLimit;
    }

    @Override
    public boolean markSupported() {
        return this.markSupportedFlag;
    }

    @Override
    public int read() throws IOException {
        if (this.endOfFile) {
            throw new IOException("Read after end of file");
        }
        if (this.position == this.limit) {
            return this.handleEof();
        }
        this.position++;
        return this.readSource();
    }

    @Override
    public int read(final char[] buffer) throws IOException {
        return this.read(buffer, 0, buffer.length);
    }

    @Override
    public int read(final char[] buffer, final int offset, final int size)
            throws IOException {
        if (this.endOfFile) {
            throw new IOException("Read after end of file");
        }
        if (this.position == this.limit) {
            return this.handleEof();
        }
        int result = size;
        // Position moves by the full request and is clamped afterwards: limit 10, position 8 and
        // size 5 give position 13, so the result is 5 - 3 = 2 and position goes back to 10.
        if ((this.position += size) > this.limit) {
            result -= (int) (this.position - this.limit);
            this.position = this.limit;
        }
        this.fillBuffer(buffer, offset, result);
        return result;
    }

    @Override
    public synchronized void reset() throws IOException {
        if (!this.markSupportedFlag) {
            throw UnsupportedOperations.newUnsupportedException("mark/reset");
        }
        if (this.markPosition < 0) {
            throw new IOException("No position has been marked");
        }
        // Marking at 4 with readLimit 3 and then reading to 8 fails here, since 8 > 4 + 3.
        if (this.position > this.markPosition + this.markLimit) {
            throw new IOException("Marked position [" + this.markPosition
                    + "] is no longer valid - passed the read limit ["
                    + this.markLimit + "]");
        }
        this.position = this.markPosition;
        // Clearing the flag lets reading resume after end of file was reached beyond the mark.
        this.endOfFile = false;
    }

    @Override
    public long skip(final long size) throws IOException {
        if (this.endOfFile) {
            throw new IOException("Skip after end of file");
        }
        if (this.position == this.limit) {
            return this.handleEof();
        }
        this.position += size;
        long result = size;
        if (this.position > this.limit) {
            result -= this.position - this.limit;
            this.position = this.limit;
        }
        return result;
    }

    public int readSource() {
        return 0;
    }

    public void fillBuffer(char[] cbuf, int off, int len) {
    }

    /**
     * endOfFile is set before the throw, so even with throwOnEof a later read gets an IOException
     * rather than another EOFException.
     */
    public final int handleEof() throws EOFException {
        this.endOfFile = true;
        if (this.throwOnEof) {
            throw new EOFException();
        }
        return -1;
    }
}
