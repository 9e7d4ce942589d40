/*
 * Wraps an input stream and keeps a running total of the bytes read and skipped, readable as a
 * long or, through getCount and resetCount, as an int. The update, read and reset methods
 * synchronize on the stream, so a reset cannot lose or double-count a concurrent update.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class ByteCountingInputStream extends MonitoredInputStream {
    public long byteCount;

    public ByteCountingInputStream(InputStream inputStream) {
        super(inputStream, 0);
    }

    public int resetCount() {
        long count = resetByteCount();
        // Counts above Integer.MAX_VALUE throw instead of wrapping, and by this point the total
        // has already been cleared.
        if (count > 2147483647L) {
            throw new ArithmeticException(StringFormatter2.concat("The byte count ", count, " is too large to be converted to an int"));
        }
        return (int) count;
    }

    public int getCount() {
        long count = getByteCount();
        if (count > 2147483647L) {
            throw new ArithmeticException(StringFormatter2.concat("The byte count ", count, " is too large to be converted to an int"));
        }
        return (int) count;
    }

    @Override
    public synchronized void onBytesRead(int bytesRead) {
        // -1 marks the end of the stream and adds nothing.
        if (bytesRead != -1) {
            this.byteCount += bytesRead;
        }
    }

    @Override
    public synchronized long skip(long length) throws IOException {
        long skipped = super.skip(length);
        this.byteCount += skipped;
        return skipped;
    }

    public synchronized long getByteCount() {
        return this.byteCount;
    }

    public synchronized long resetByteCount() {
        long count;
        count = this.byteCount;
        this.byteCount = 0L;
        return count;
    }

    /**
     * The int argument is not used; both constructors pass 0 to the parent.
     */
    public ByteCountingInputStream(InputStream inputStream, int ignored) {
        super(inputStream, 0);
    }
}
