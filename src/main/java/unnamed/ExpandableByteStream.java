package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Thread-safe byte output stream built on the ChunkedByteStream class.
 *
 */
public class ExpandableByteStream extends ChunkedByteStream {

    /**
     * Default constructor for the ExpandableByteStream class
     */
    public ExpandableByteStream() {
        // The default starting capacity is 1024 bytes. The buffer grows past this as data is
        // written.
        this(1024);
    }

    /**
     * write Number Of Bytes
     *
     * @param b   byte In
     * @param off start point
     * @param len bytes len
     */
    @Override
    public void write(byte[] b, int off, int len) {
        // The (off + len) < 0 test catches int overflow. For example, off = 1 and len =
        // Integer.MAX_VALUE wraps to a negative sum and would otherwise pass.
        if ((off < 0) || (off > b.length) || (len < 0) || ((off + len) > b.length)
            || ((off + len) < 0)) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return;
        }

        synchronized (this) {
            writeBytes(b, off, len);
        }
    }

    /**
     * Creates a new byte array output stream, with a buffer capacity of the specified size, in
     * bytes.
     *
     * @param size - the initial size.
     */

    public ExpandableByteStream(int size) {
        // A size of 0 is allowed; only negative sizes are rejected.
        if (size < 0) {
            throw new IllegalArgumentException("Negative initial size: " + size);
        }
        synchronized (this) {
            allocateBuffer(size);
        }
    }

    /**
     * Write byte
     *
     * @param b int byte
     */
    @Override
    public synchronized void write(int b) {
        writeByte(b);
    }

    /**
     * Reads the whole InputStream into memory and returns a new InputStream over the data
     *
     * @param in inputStream
     * @return new inputstream
     */
    public static InputStream copyStream(InputStream in) throws IOException {
        return copyStreamWithSize(in, 1024);
    }

    /**
     * Reads the whole InputStream into memory, with defined initial buffer size, and returns a
     * new InputStream over the data
     *
     * @param in   inputStream
     * @param size buffer size
     * @return new inputstream
     */
    public static InputStream copyStreamWithSize(InputStream in, int size) throws IOException {
        // The whole input is read into memory until end of stream; size sets only the starting
        // capacity, not a limit.
        ExpandableByteStream inStream = new ExpandableByteStream(size);
        inStream.readFrom(in);
        return inStream.toInputStream();
    }

    /**
     * Writes the byte buffer of the ExpandableByteStream to the recipient output stream.
     *
     * @param out output stream
     * @throws IOException IOException
     */
    @Override
    public synchronized void writeTo(OutputStream out) throws IOException {
        writeBuffersTo(out);
    }

    /**
     * Read from stream to buffer
     *
     * @param in input stream
     * @throws IOException IOException
     */
    @Override
    public synchronized int readFrom(InputStream in) throws IOException {
        // Holding the lock for the whole read means concurrent writes cannot interleave with the
        // copied data.
        return readFromStream(in);
    }

    /**
     * Reset ExpandableByteStream
     */
    @Override
    public synchronized void reset() {
        resetBuffers();
    }

    /**
     * Get count
     *
     * @return count
     */
    @Override
    public synchronized int size() {
        return count;
    }

    /**
     * Get byte array
     *
     * @return byte array
     */
    @Override
    public synchronized byte[] getBufferBytes() {
        return toByteArray();
    }

    /**
     * Create InputStream
     *
     * @return InputStream
     */
    @Override
    public synchronized InputStream toInputStream() {
        return createInputStream(new ByteArrayStreamFactory());
    }
}
