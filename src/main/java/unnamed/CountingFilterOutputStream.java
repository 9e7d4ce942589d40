/*
 * Passes writes to a wrapped stream and sums the bytes written; the count grows only after the
 * wrapped write returns, so a write that throws is not counted.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@Deprecated
public class CountingFilterOutputStream extends FilterOutputStream {
    public long byteCount;

    @Override
    public void write(byte[] data) throws IOException {
        this.write(data, 0, data.length);
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        // Calls the wrapped stream directly instead of the inherited byte-by-byte path, so each
        // byte is counted once.
        out.write(data, offset, length);
        addCount(length);
    }

    @Override
    public void write(int val) throws IOException {
        out.write(val);
        addCount(1);
    }

    public CountingFilterOutputStream(OutputStream out) {
        super(out);
    }

    public void addCount(long count) {
        // a count of -1 is not added
        if (count != -1L) {
            this.byteCount += count;
        }
    }

    public long getByteCount() {
        return this.byteCount;
    }
}
