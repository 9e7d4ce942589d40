/*
 * Compresses the bytes written to it into a target stream through a Deflater configured from
 * DeflateOptions. The level option sets the compression level, and isWrap is inverted to become
 * Deflater's nowrap flag, so a true value produces zlib-wrapped output. Every write and flush goes
 * straight to the inner DeflaterOutputStream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * DeflateOutputStream with a DeflateOptions.
 *
 */
public class DeflateOutputStream extends BaseOutputStream {
    public final DeflaterOutputStream deflaterStream;
    public final Deflater deflater;

    /**
     * Creates a DeflateOutputStream instance.
     *
     * @param outputStream OutputStream
     */
    public DeflateOutputStream(OutputStream outputStream) {
        // Uses the default DeflateOptions values.
        this(outputStream, new DeflateOptions());
    }

    /**
     * Creates a DeflateOutputStream instance.
     *
     * @param outputStream   OutputStream
     * @param deflateOptions DeflateOptions
     */
    public DeflateOutputStream(OutputStream outputStream, DeflateOptions deflateOptions) {
        super(0);
        this.deflater = new Deflater(deflateOptions.getLevel(), !deflateOptions.isWrap());
        this.deflaterStream = new DeflaterOutputStream(outputStream, deflater);
    }

    @Override
    public void close() throws IOException {
        try {
            // The finally ends the Deflater even if closing the stream throws. The stream was
            // given its Deflater by the caller, so closing the stream does not end it.
            deflaterStream.close();
        } finally {
            deflater.end();
        }
    }

    /**
     * Completes the compressed data without closing the target stream.
     */
    public void finish() throws IOException {
        deflaterStream.finish();
    }

    @Override
    public void flush() throws IOException {
        deflaterStream.flush();
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        deflaterStream.write(b, off, len);
    }

    @Override
    public void write(int b) throws IOException {
        deflaterStream.write(b);
    }
}
