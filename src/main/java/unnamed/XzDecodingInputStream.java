/*
 * Wraps a stream and runs each chunk it reads through an Rc4Cipher, changing the bytes in place in
 * the caller's buffer. An IOException from the wrapped stream is stored and thrown again by every
 * later read or available call. close drops the reference, so any later use throws "Stream
 * closed". The cipher state moves forward with each byte, so bytes must be consumed in order.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.tukaani.xz.XZIOException;

public class XzDecodingInputStream extends InputStream {
    public InputStream inputStream;
    public IOException pendingException = null;
    public final Rc4Cipher decoder;
    public final byte[] singleByteBuffer = new byte[1];
    public static final int INITIAL_CHUNK = 1;
    public static final int BYTE_RANGE = 256;

    @Override
    public int available() throws IOException {
        InputStream in = this.inputStream;
        if (in == null) throw new XZIOException("Stream closed");
        if (pendingException != null) throw pendingException;
        return in.available();
    }

    @Override
    public void close() throws IOException {
        InputStream in = this.inputStream;
        if (in != null) {
            try {
                in.close();
            } finally {
                // Runs in finally, so the stream counts as closed even when the wrapped close
                // throws.
                this.inputStream = null;
            }
        }
    }

    @Override
    public int read() throws IOException {
        // Masking to 0..255 keeps a byte of 0xFF from being read as -1, the end-of-stream value.
        return read(singleByteBuffer, 0, 1) != -1 ? singleByteBuffer[0] & 0xff : -1;
    }

    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        if (len == 0) return 0;
        InputStream in = this.inputStream;
        if (in == null) throw new XZIOException("Stream closed");
        if (pendingException != null) throw pendingException;
        int n;
        try {
            n = in.read(buf, off, len);
        } catch (IOException e) {
            pendingException = e;
            throw e;
        }
        if (n == -1) return -1;
        // Only the n bytes actually read, starting at off, are transformed, so the cipher advances
        // exactly by what the caller receives.
        decoder.crypt(buf, off, n);
        return n;
    }

    public XzDecodingInputStream(InputStream inputStream, int arg) {
        // Fails with NullPointerException on a null stream before any field is set.
        inputStream.getClass();
        this.inputStream = inputStream;
        this.decoder = new Rc4Cipher(arg, 0);
    }
}
