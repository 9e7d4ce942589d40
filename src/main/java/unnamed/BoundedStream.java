package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts bytes taken from the wrapped stream and reports end of stream once the count reaches a
 * non-negative limit.
 */
public class BoundedStream extends FilterInputStream {

    public final long limit;           // bytes limit, -1 = unset
    public long bytesRead;             // number of bytes read
    public long markPosition = -1;     // bytes read at the last mark
    public boolean closeUnderlying = true;

    public BoundedStream(InputStream in) {
        this(in, -1);
    }

    /**
     * Creates a new instance with a limit which is the maximum number of bytes that can be read.
     * Call {@link #onLimitReached(long, long)} when limit reached
     * @param limit Limit capacity of the stream in bytes. A negative value indicates an unset limit.
     */
    public BoundedStream(InputStream in, long limit) {
        super(in);
        this.limit = limit;
    }

    @Override
    public int read() throws IOException {
        // onLimitReached runs on every read at the limit, not only the first one.
        if (isLimitReached()) {
            onLimitReached(this.limit, bytesRead);
            return -1;  //EOF maximum read limited reached
        }

        int b = in.read();
        // End of stream is not counted, so bytesRead matches the bytes actually delivered.
        if (b != -1) {
            bytesRead++;
        }
        return b;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (isLimitReached()) {
            onLimitReached(this.limit, bytesRead);
            return -1;
        }

        long bytesRemain;
        // The request is clamped to what is left: limit 10, 7 read, len 8 asks for 3. The int cast
        // below is exact because the minimum never exceeds len.
        if (limit >= 0) bytesRemain = Math.min(len, limit - bytesRead);
        else bytesRemain = len;

        int bytesReadNow = in.read(b, off, (int) bytesRemain);
        if (bytesReadNow == -1) {
            return -1; //EOF not maximum read limited reached
        }

        else {
            bytesRead += bytesReadNow;
            return bytesReadNow;
        }
    }

    @Override
    public int available() throws IOException {
        if (isLimitReached()) {
            onLimitReached(limit, bytesRead);
            return 0;
        }

        return in.available();
    }

    @Override
    public void close() throws IOException {
        // When closeUnderlying is false, closing this wrapper leaves the wrapped stream open.
        if (closeUnderlying) in.close();
    }

    @Override
    public synchronized void mark(int readLimit) {
        in.mark(readLimit);
        markPosition = bytesRead;
    }

    @Override
    public boolean markSupported() {
        return in.markSupported();
    }

    @Override
    public synchronized void reset() throws IOException {
        in.reset();
        // Restoring the count keeps the limit aligned with the rewound position of the wrapped
        // stream.
        bytesRead = markPosition;
    }

    /**
     * Get the number of bytes read
     * @return the number of bytes read
     */
    public long getBytesRead() {
        return bytesRead;
    }

    @Override
    public long skip(long n) throws IOException {
        long bytesRemain;
        // Skipping counts toward the limit like reading; at the limit it asks the wrapped stream
        // for zero bytes.
        if (limit >= 0) bytesRemain = Math.min(n, limit - bytesRead);
        else bytesRemain = n;

        long bytesSkipped = in.skip(bytesRemain);
        bytesRead += bytesSkipped;
        return bytesSkipped;
    }

    /**
     * Get bytes limit. It is the maximum number of bytes that can be read
     * @return The limit of the maximum number of bytes that can be read, -1 is unlimited.
     */
    public long getLimit() {
        return limit;
    }

    @Override
    public String toString() {
        return in.toString();
    }

    public final boolean isLimitReached() {
        return limit >= 0 && bytesRead >= limit;
    }

    public boolean isCloseUnderlying() {
        return closeUnderlying;
    }

    public void setCloseUnderlying(boolean closeUnderlying) {
        this.closeUnderlying = closeUnderlying;
    }

    /**
     * Called when a read or available call finds the limit reached
     * @param limit The maximum number of bytes which can be read
     * @param bytesRead The number of bytes read
     */
    public void onLimitReached(long limit, long bytesRead) throws IOException {

    }

}
