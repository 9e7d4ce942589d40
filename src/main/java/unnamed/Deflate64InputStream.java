package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * This stream wraps the {@link Deflate64Inflater} and allows
 * it to be used as an input stream for a Deflate64 (Enhanced
 * Deflate) compressed stream.
 *
 */
public class Deflate64InputStream extends AbstractArchiveStream implements TimeBounds {

    public final byte[] singleByte = new byte[1];
    public Deflate64Inflater inflater;
    public long bytesRead;
    public InputStream inputStream;

    public Deflate64InputStream(final InputStream inputStream) {
        // The inflater reads the raw stream, and keeping inputStream too lets close() close it.
        // Only this constructor sets it, so with an inflater alone the caller closes the source.
        this(new Deflate64Inflater(inputStream));
        this.inputStream = inputStream;
    }

    /**
     * Constructs a {@link Deflate64InputStream} with the inflater provided.
     * The inflater will be released when this input stream has completed and
     * or as the result of a call to {@link #close}.
     *
     */
    public Deflate64InputStream(final Deflate64Inflater inflater) {
        super(0);
        this.inflater = inflater;
    }

    @Override
    public int read() throws IOException {
        int read;
        do {
            // A 0 result loops, so this returns only with one byte or end of stream.
            read = read(singleByte);
            // If the data isn't ready then read again
        } while (read == 0);
        switch (read) {
            case -1 :
                return -1;
            case 1 :
                return singleByte[0] & 0xff;
            default :
                throw new IllegalStateException("Invalid return value from read: " + read);
        }
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        // A zero-length request returns 0 without touching the inflater, even after it has been
        // released.
        if (len == 0) {
            return 0;
        }
        // After the inflater has been released, reads keep returning -1.
        int read = -1;

        if (inflater != null) {
            try {
                // read the next available decompressed bytes
                read = inflater.inflate(b, off, len);
            } catch (final RuntimeException e) {
                // Runtime errors from corrupt data are reported as IOException.
                throw new IOException("Invalid Deflate64 input", e);
            }
            bytesRead = inflater.getTotalIn();

            recordBytes(read);
            if (read == -1) {
                // The inflater is released at the first end of stream.
                releaseInflater();
            }
        }

        return read;
    }

    /**
     * Return the bytes available from the inflater.
     *
     */
    @Override
    public int available() throws IOException {
        if (inflater != null) {
            return inflater.available();
        }

        return 0;
    }

    @Override
    public void close() throws IOException {
        try {
            // The finally block closes the source even if the release throws, and nulling it makes
            // a second close do nothing.
            releaseInflater();
        } finally {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
        }
    }

    @Override
    public long getStartTime() {
        // Returns the input byte count copied from the inflater after the most recent read.
        return bytesRead;
    }

    public final void releaseInflater() {
        IoUtils2.release(inflater);
        inflater = null;
    }
}
