/*
 * Output-stream wrapper that adds the length of every write to a running long total through the
 * beforeWrite hook. The total can be read, or read and reset, as a long or as an int. The int
 * forms throw ArithmeticException above Integer.MAX_VALUE, for example at 3,000,000,000 bytes.
 */
package unnamed;

import java.io.OutputStream;

public class ByteCountingStream extends HookedOutputStream {
    public long count;

    public int getCount() {
        long count = this.getByteCount();
        // The long is read under the lock, but the size check and the cast happen outside it.
        if (count > 2147483647L) {
            throw new ArithmeticException(StringFormatter2.format("The byte count ", count, " is too large to be converted to an int"));
        } else {
            return (int)count;
        }
    }

    @Override
    public synchronized void beforeWrite(int n) {
        this.count += (long)n;
    }

    public synchronized long getByteCount() {
        return this.count;
    }

    /**
     * Synchronized, so no write can be counted between the read and the reset.
     */
    public synchronized long getAndResetCount() {
        long tmp = this.count;
        this.count = 0L;
        return tmp;
    }

    public int getAndResetIntCount() {
        long result = this.getAndResetCount();
        if (result > 2147483647L) {
            throw new ArithmeticException(StringFormatter2.format("The byte count ", result, " is too large to be converted to an int"));
        } else {
            return (int)result;
        }
    }

    public ByteCountingStream(OutputStream out) {
        super(out, 0);
    }

    /**
     * The int argument is ignored; both constructors pass 0 to the superclass.
     */
    public ByteCountingStream(OutputStream out, int unused) {
        super(out, 0);
    }
}
