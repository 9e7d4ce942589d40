/*
 * Wraps an output stream, passing every write, flush and close straight through, and adds up the
 * bytes written.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends BufferedOutputStreamBase {
    public final OutputStream out;
    public long count = 0;

    public CountingOutputStream(OutputStream output) {
        super();
        this.out = output;
    }

    @Override
    public void write(int data) throws IOException {
        this.out.write(data);
        // Counting stops once count is negative, e.g. after it wraps past Long.MAX_VALUE or is set
        // below zero.
        if (this.count >= 0) {
            this.count++;
        }
    }

    @Override
    public void write(final byte[] buffer, final int offset, final int length) throws IOException {
        this.out.write(buffer, offset, length);
        if (this.count >= 0) {
            // The requested length is added only after out.write returns, so a throwing write
            // leaves count unchanged.
            this.count += length;
        }
    }

    @Override
    public void flush() throws IOException {
        this.out.flush();
    }

    public long getCount() {
        return count;
    }

    @Override
    public void close() throws IOException {
        this.out.close();
    }
}
