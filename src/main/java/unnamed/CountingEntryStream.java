/*
 * Base for archive input streams that hand out entries one at a time through nextEntry and keep a
 * running long count of bytes read. Subclasses raise the count with addCount or recordCount and
 * lower it with subtractCount. The no-argument read funnels into the three-argument read through a
 * one-byte buffer, and mark and reset do nothing while markSupported reports false.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public abstract class CountingEntryStream<E extends ArchiveEntry> extends FilterInputStream {
    public static final int BYTE_MASK = 255;
    public long count = 0;
    public Charset charset;
    public final byte[] singleByte = new byte[1];

    public CountingEntryStream() {
        this(org.apache.commons.io.input.NullInputStream.INSTANCE, Charset.defaultCharset());
    }

    public CountingEntryStream(InputStream in, Charset encoding) {
        super(in);
        this.charset = Charsets.nonNullOrDefault(encoding);
    }

    public CountingEntryStream(InputStream in, String encoding) {
        this(in, Charsets.forName(encoding));
    }

    public abstract E nextEntry() throws IOException;

    public void subtractCount(long bytes) {
        this.count -= bytes;
    }

    public boolean accepts(ArchiveEntry archiveEntry) {
        return true;
    }

    @Deprecated
    public int getCount() {
        // Casts to int, so counts above Integer.MAX_VALUE wrap; getByteCount returns the full
        // long.
        return (int) this.count;
    }

    @Override
    public synchronized void mark(int i) {
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    public void recordCount(int bytesRead) {
        addCount(bytesRead);
    }

    @Override
    public int read() throws IOException {
        // Masking with 255 turns a byte 0xFF into 255 rather than -1, so -1 still means end of
        // stream only.
        return read(this.singleByte, 0, 1) != -1 ? this.singleByte[0] & 255 : -1;
    }

    @Override
    public synchronized void reset() throws IOException {
    }

    public void addCount(long bytesRead) {
        // -1 is the end-of-stream result of read, so it is not added to the count.
        if (bytesRead != -1) {
            this.count += bytesRead;
        }
    }

    public long getByteCount() {
        return this.count;
    }

    public Charset getCharset() {
        return this.charset;
    }
}
