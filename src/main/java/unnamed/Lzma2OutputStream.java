/*
 * Output stream that writes its data as uncompressed LZMA2 chunks of up to 64 KiB. Bytes gather in
 * chunkBuffer and leave as a full chunk once 0x10000 are held. flush and finishing also emit any
 * partial chunk. Each chunk is a control byte, the size minus one as a big-endian short, then the
 * raw data. Finishing writes the 0x00 end marker and returns the buffer to the allocator. The
 * first IOException is kept in pendingException and rethrown by every later call.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

import org.tukaani.xz.XZIOException;

public class Lzma2OutputStream extends BufferedOutputStreamBase {

    public BufferedOutputStreamBase outputStream;

    public final DataOutputStream dataOut;

    public final BufferAllocator encoder;

    /**
     * Holds at most 0x10000 bytes, which is the largest size the 16-bit size-minus-one field can
     * express.
     */
    public final byte[] chunkBuffer;

    public int bufferPos = 0;

    public boolean firstChunk = true;

    public boolean finished = false;

    public IOException pendingException = null;

    public final byte[] singleByte = new byte[1];

    public Lzma2OutputStream(BufferedOutputStreamBase odutputStream, BufferAllocator encoder) {
        super();
        if (odutputStream == null) {
            throw new NullPointerException();
        }
        this.outputStream = odutputStream;
        dataOut = new DataOutputStream(odutputStream);
        this.encoder = encoder;
        chunkBuffer = encoder.allocateBytes(0x10000, false);
    }

    public static int getChunkLimit() {
        return 70;
    }

    private void flushChunk() throws IOException {
        // Control byte 0x01 marks an uncompressed chunk that resets the dictionary; 0x02 marks a
        // later chunk that keeps it. Only the first chunk resets.
        dataOut.writeByte(firstChunk ? 0x01 : 0x02);
        // The size field stores length minus one, so a full chunk of 65536 bytes is written as
        // 0xFFFF. flushChunk is only called with at least one buffered byte.
        dataOut.writeShort(bufferPos - 1);
        dataOut.write(chunkBuffer, 0, bufferPos);
        bufferPos = 0;
        firstChunk = false;
    }

    private void finishStream() throws IOException {
        if (pendingException != null) {
            throw pendingException;
        }

        if (finished) {
            throw new XZIOException("Stream finished or closed");
        }

        try {
            if (bufferPos > 0) {
                flushChunk();
            }

            // The single zero byte is the LZMA2 end-of-stream marker that follows the last chunk.
            outputStream.write(0x00);
        } catch (IOException e) {
            pendingException = e;
            throw e;
        }

        finished = true;

        // The buffer is recycled only after a successful finish; finished then blocks any further
        // write from touching it.
        encoder.recycleBytes(chunkBuffer);
    }

    /**
     * Any error from finishing has already been stored in pendingException, so it is swallowed
     * here to let the underlying stream still close. A close error is kept only when no earlier
     * error exists, so the first failure is the one thrown. Clearing outputStream makes a second
     * close do nothing but rethrow the stored error.
     */
    @Override
    public void close() throws IOException {
        if (outputStream != null) {
            if (!finished) {
                try {
                    finishStream();
                } catch (IOException e) {
                }
            }

            try {
                outputStream.close();
            } catch (IOException e) {
                if (pendingException == null) {
                    pendingException = e;
                }
            }

            outputStream = null;
        }

        if (pendingException != null) {
            throw pendingException;
        }
    }

    @Override
    public void flush() throws IOException {
        if (pendingException != null) {
            throw pendingException;
        }

        if (finished) {
            throw new XZIOException("Stream finished or closed");
        }

        try {
            if (bufferPos > 0) {
                flushChunk();
            }

            outputStream.flush();
        } catch (IOException e) {
            pendingException = e;
            throw e;
        }
    }

    @Override
    public void write(int b) throws IOException {
        singleByte[0] = (byte) b;
        write(singleByte, 0, 1);
    }

    @Override
    public void write(byte[] buf, int off, int len) throws IOException {
        // The off + len < 0 test catches integer overflow, which the upper-bound test alone would
        // miss.
        if (off < 0 || len < 0 || off + len < 0 || off + len > buf.length) {
            throw new IndexOutOfBoundsException();
        }

        if (pendingException != null) {
            throw pendingException;
        }

        if (finished) {
            throw new XZIOException("Stream finished or closed");
        }

        try {
            while (len > 0) {
                // Copies only what fits in the current chunk. For example, with bufferPos 65000
                // and len 1000, 536 bytes fill and flush the chunk, and the loop then starts a new
                // chunk with the remaining 464.
                int size = Math.min(0x10000
                        - bufferPos, len);
                System.arraycopy(buf, off, chunkBuffer, bufferPos, size);
                off += size;
                len -= size;
                bufferPos += size;

                if (bufferPos == 0x10000) {
                    flushChunk();
                }
            }
        } catch (IOException e) {
            pendingException = e;
            throw e;
        }
    }

    /**
     * Finishes the LZMA2 stream, end marker included, before asking the underlying stream to flush
     * its own buffer. Once finished, the call does nothing.
     */
    @Override
    public void flushBuffer() throws IOException {
        if (!finished) {
            finishStream();

            try {
                outputStream.flushBuffer();
            } catch (IOException e) {
                pendingException = e;
                throw e;
            }
        }
    }
}
