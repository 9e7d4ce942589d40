/*
 * Wraps the given output stream in a ZstdOutputStream and forwards every write, flush, close and
 * toString call to it, so bytes written here reach the target compressed. The int constructor
 * argument is passed through as the compression level. The boolean arguments set whether flush
 * closes the current frame and whether a checksum is written.
 */
package unnamed;

import com.github.luben.zstd.ZstdOutputStream;

import java.io.IOException;
import java.io.OutputStream;

public class ZstdCompressStream extends BaseOutputStream {
    public final ZstdOutputStream zstdStream;

    public void close() throws IOException {
        this.zstdStream.close();
    }

    public void flush() throws IOException {
        this.zstdStream.flush();
    }

    public String toString() {
        return this.zstdStream.toString();
    }

    public void write(byte[] bArr, int i, int i2) throws IOException {
        this.zstdStream.write(bArr, i, i2);
    }

    public void write(int i) throws IOException {
        this.zstdStream.write(i);
    }

    public ZstdCompressStream(OutputStream outputStream) throws IOException {
        this.zstdStream = new ZstdOutputStream(outputStream);
    }

    public ZstdCompressStream(OutputStream outputStream, int i) throws IOException {
        this.zstdStream = new ZstdOutputStream(outputStream, i);
    }

    public ZstdCompressStream(OutputStream outputStream, int i, boolean z) throws IOException {
        ZstdOutputStream zstdOutputStream = new ZstdOutputStream(outputStream, i);
        this.zstdStream = zstdOutputStream;
        // Set right after construction, before any data can be written through this wrapper.
        zstdOutputStream.setCloseFrameOnFlush(z);
    }

    public ZstdCompressStream(OutputStream outputStream, int i, boolean z, boolean z2) throws IOException {
        ZstdOutputStream zstdOutputStream = new ZstdOutputStream(outputStream, i);
        this.zstdStream = zstdOutputStream;
        zstdOutputStream.setCloseFrameOnFlush(z);
        this.zstdStream.setChecksum(z2);
    }
}
