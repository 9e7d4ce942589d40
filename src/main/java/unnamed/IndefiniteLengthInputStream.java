/*
 * Reads indefinite-length content and stops at its end marker. It keeps the next two source bytes
 * in firstByte and secondByte, so a read can test for the marker before handing out data. Bulk
 * reads with detection off copy that window and read the rest straight from the source.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class IndefiniteLengthInputStream extends WrappingInputStream {
    public boolean endMarkerFound = false;
    public boolean detectEndMarker = true;
    public int firstByte;
    public int secondByte;

    /**
     * Fewer than two source bytes throws EOFException; content starting with 00 00 is empty from
     * the start.
     */
    public IndefiniteLengthInputStream(InputStream in, int limit) throws IOException {
        super(in, limit);
        this.firstByte = in.read();
        this.secondByte = in.read();
        if (this.secondByte < 0) {
            throw new EOFException();
        }
        checkEndMarker();
    }

    // Two zero bytes mark the end of indefinite-length content
    public final boolean checkEndMarker() {
        if (!this.endMarkerFound && this.detectEndMarker && this.firstByte == 0 && this.secondByte == 0) {
            this.endMarkerFound = true;
            setWrappedFlag(true);
        }
        return this.endMarkerFound;
    }

    @Override // java.io.InputStream
    public int read() throws IOException {
        if (checkEndMarker()) {
            return -1;
        }
        int b = this.source.read();
        if (b < 0) {
            throw new EOFException();
        }
        int result = this.firstByte;
        this.firstByte = this.secondByte;
        this.secondByte = b;
        return result;
    }

    @Override // java.io.InputStream
    public int read(byte[] b, int off, int len) throws IOException {
        // A len of at least 3 leaves room for the two window bytes and one fresh byte. The count
        // returned includes the two window bytes, and the window is then refilled from the source.
        if (!this.detectEndMarker && len >= 3) {
            if (this.endMarkerFound) {
                return -1;
            }
            int num = this.source.read(b, off + 2, len - 2);
            if (num < 0) {
                throw new EOFException();
            }
            b[off] = (byte) this.firstByte;
            b[off + 1] = (byte) this.secondByte;
            this.firstByte = this.source.read();
            this.secondByte = this.source.read();
            if (this.secondByte < 0) {
                throw new EOFException();
            }
            num += 2;
            return num;
        }
        return super.read(b, off, len);
    }

    /**
     * Rechecks at once, so switching detection on while the window holds 00 00 ends the stream.
     */
    public void setDetectEndMarker(boolean mode) {
        this.detectEndMarker = mode;
        checkEndMarker();
    }
}
