/*
 * Decompresses an LZMA stream by wrapping the raw input in a byte counter and feeding that counter
 * to an LZMA decoder. Reads, available, skip and close all go to the decoder, and each read
 * reports the number of decompressed bytes through the superclass. getStartTime reports the raw
 * counter, so compressed input consumed and output produced are both tracked.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.tukaani.xz.MemoryLimitException;

public class LzmaInputStream extends CountingCompressorInputStream implements TimeBounds {
    public final InputStream decoder;
    public final ByteCountingInputStream rawInput;

    // LZMA data starts with the bytes 0x5D 0x00 0x00
    public static boolean isLzmaHeader(byte[] lzmaHeader, int blockSize) {
        // blockSize counts the valid bytes in lzmaHeader, and a null array or fewer than three
        // valid bytes gives false before any byte is indexed.
        return lzmaHeader != null && blockSize >= 3 && lzmaHeader[0] == 93 && lzmaHeader[1] == 0 && lzmaHeader[2] == 0;
    }

    public LzmaInputStream(InputStream in) throws IOException {
        super(0);
        this.rawInput = new ByteCountingInputStream(in);
        this.decoder = new LzmaDecoderStream(this.rawInput, -1);
    }

    public LzmaInputStream(InputStream in, int memoryLimitKiB) throws IOException {
        super(0);
        try {
            this.rawInput = new ByteCountingInputStream(in);
            this.decoder = new LzmaDecoderStream(this.rawInput, memoryLimitKiB);
        } catch (MemoryLimitException ex) {
            // convert from XZ MemoryLimitException to ours
            throw new org.apache.commons.compress.MemoryLimitException(ex.getMemoryNeeded(), ex.getMemoryLimit(), ex);
        }
    }

    @Override // java.io.InputStream
    public int available() throws IOException {
        return this.decoder.available();
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        this.decoder.close();
    }

    @Override // java.io.InputStream
    public int read() throws IOException {
        int ret = this.decoder.read();
        // End of stream returns -1, which is recorded as zero bytes, so it never lowers the count.
        recordBytes(ret == -1 ? 0 : 1);
        return ret;
    }

    @Override // java.io.InputStream
    public int read(byte[] buf, int off, int len) throws IOException {
        int ret = this.decoder.read(buf, off, len);
        recordBytes(ret);
        return ret;
    }

    @Override // unnamed.TimeBounds
    public long getStartTime() {
        // Despite its name, this returns how many raw compressed bytes the decoder has pulled so
        // far.
        return this.rawInput.getByteCount();
    }

    @Override // java.io.InputStream
    public long skip(long n) throws IOException {
        return IoUtils2.skip(this.decoder, n);
    }
}
