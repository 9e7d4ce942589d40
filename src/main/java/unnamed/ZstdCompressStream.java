package unnamed;

import com.github.luben.zstd.ZstdOutputStream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Wraps a zstd compression stream and forwards every call to it unchanged. The int argument in the
 * constructors is passed as the zstd compression level.
 */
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

    public void write(byte[] buffer, int offset, int length) throws IOException {
        this.zstdStream.write(buffer, offset, length);
    }

    public void write(int value) throws IOException {
        this.zstdStream.write(value);
    }

    public ZstdCompressStream(OutputStream outputStream) throws IOException {
        this.zstdStream = new ZstdOutputStream(outputStream);
    }

    public ZstdCompressStream(OutputStream outputStream, int level) throws IOException {
        this.zstdStream = new ZstdOutputStream(outputStream, level);
    }

    /**
     * When closeFrameOnFlush is true, each flush ends the current frame, so the data written so far can be decoded
     * on its own.
     */
    public ZstdCompressStream(OutputStream outputStream, int level, boolean closeFrameOnFlush) throws IOException {
        ZstdOutputStream zstdOutputStream = new ZstdOutputStream(outputStream, level);
        this.zstdStream = zstdOutputStream;
        zstdOutputStream.setCloseFrameOnFlush(closeFrameOnFlush);
    }

    /**
     * checksum turns on a checksum in each frame, on top of the frame-on-flush setting.
     */
    public ZstdCompressStream(OutputStream outputStream, int level, boolean closeFrameOnFlush, boolean checksum) throws IOException {
        ZstdOutputStream zstdOutputStream = new ZstdOutputStream(outputStream, level);
        this.zstdStream = zstdOutputStream;
        zstdOutputStream.setCloseFrameOnFlush(closeFrameOnFlush);
        this.zstdStream.setChecksum(checksum);
    }
}
