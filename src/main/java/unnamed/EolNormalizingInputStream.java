package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the source with CR and CRLF line ends turned into LF; can add a final LF when the source does not end with one.
 */
public class EolNormalizingInputStream extends InputStream {
    public final InputStream source;
    public final boolean emitFinalEol;
    public boolean endOfStream;
    public boolean lastWasCr;
    public boolean pendingLf;

    public EolNormalizingInputStream(InputStream source, boolean emitFinalEol) {
        this.source = source;
        this.emitFinalEol = emitFinalEol;
    }

    @Override
    public void close() throws IOException {
        super.close();
        this.source.close();
    }

    @Override
    public int read() throws IOException {
        // Captured before the next byte overwrites lastWasCr, so it tells whether the previous
        // byte was CR.
        boolean wasCr = this.lastWasCr;
        if (this.endOfStream) {
            return takeSyntheticEol(wasCr);
        }

        int current = readSourceByte();
        if (this.endOfStream) {
            return takeSyntheticEol(wasCr);
        }

        // A CR is always returned as LF, whether or not an LF follows it.
        if (this.lastWasCr) {
            return '\n';
        }

        // The LF of a CRLF pair was already returned for the CR
        if (wasCr && this.pendingLf) {
            // Recursion goes at most one level deep, because an LF never sets lastWasCr.
            return read();
        }

        return current;
    }

    public final int readSourceByte() throws IOException {
        int data = this.source.read();
        this.endOfStream = data == -1;
        if (this.endOfStream) {
            return data;
        }

        this.lastWasCr = data == '\r';
        this.pendingLf = data == '\n';
        return data;
    }

    public final int takeSyntheticEol(boolean wasCr) {
        // Nothing is added after a trailing CR or LF. Setting pendingLf makes later calls return
        // -1. An empty source yields one LF when emitFinalEol is set.
        if (!wasCr && this.emitFinalEol && !this.pendingLf) {
            this.pendingLf = true;
            return '\n';
        }
        return -1;
    }

    @Override
    public synchronized void mark(int readLimit) {
        throw UnsupportedOperations.newUnsupportedException("mark/reset");
    }
}
