/*
 * Reads bytes from a wrapped stream and turns each bare LF into CR LF. A pending flag delivers the
 * LF on the read after the inserted CR. With convertEol set, end of input also yields a closing CR
 * LF. If the data already ended with LF, nothing is added; if it ended with CR, only an LF is
 * added. An empty source therefore reads as CR LF.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class CrlfInputStream extends InputStream {
    public final InputStream source;
    public final boolean convertEol;
    public boolean lastCr;
    public boolean lastLf;
    public boolean pendingLf;
    public boolean eof;

    public CrlfInputStream(InputStream source, boolean convertEol) {
        this.source = source;
        this.convertEol = convertEol;
    }

    @Override
    public void close() throws IOException {
        super.close();
        this.source.close();
    }

    @Override
    public synchronized void mark(int readLimit) {
        throw UnsupportedOperations.newUnsupportedException("mark/reset");
    }

    /**
     * Example: source "a\nb" with convertEol reads as a, CR, LF, b, CR, LF, then -1.
     */
    @Override
    public int read() throws IOException {
        if (this.eof) {
            return this.readTrailingEol();
        } else if (this.pendingLf) {
            this.pendingLf = false;
            return 10;
        } else {
            // Captured before readRaw overwrites it, so an LF that directly follows a CR passes
            // through unchanged.
            boolean wasCr = this.lastCr;
            int value = this.readRaw();
            if (this.eof) {
                return this.readTrailingEol();
            } else if (value == 10 && !wasCr) {
                this.pendingLf = true;
                return 13;
            }

            return value;
        }
    }

    public final int readTrailingEol() {
        if (!this.convertEol) {
            return -1;
        } else if (!this.lastLf && !this.lastCr) {
            this.lastCr = true;
            return 13;
        } else if (!this.lastLf) {
            this.lastCr = false;
            this.lastLf = true;
            return 10;
        } else {
            return -1;
        }
    }

    public final int readRaw() throws IOException {
        int value = this.source.read();
        this.eof = value == -1;
        if (this.eof) {
            return value;
        } else {
            this.lastCr = value == 13;
            this.lastLf = value == 10;
            return value;
        }
    }
}
