package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream that collects data into blocks of 64k and writes each block compressed,
 * preceded by a zero byte, its size and a masked crc.
 */
public class BlockCompressOutputStream
    extends BaseOutputStream
{
    /**
     * 65536 bytes; a block is flushed as soon as the buffer is full, so no block exceeds this
     * size.
     */
    public static final int BUFFER_SIZE = 64 * 1024;

    public final OutputStream out;
    public final LittleEndianUtil.ByteSink encoder;
    public final CrcChecksum crc = new CrcChecksum();
    public final CompressorParams parameters;

    // single byte buffer
    public final byte[] singleByte = new byte[1];
    public final byte[] buffer = new byte[BUFFER_SIZE];
    public int bufferCount;

    public BlockCompressOutputStream(OutputStream out)
        throws IOException
    {
        this(out, RawSnappyOutputStream.defaultParams(32768).build());
    }

    public BlockCompressOutputStream(OutputStream out, CompressorParams params)
        throws IOException
    {
        super(0);
        this.out = out;
        this.parameters = params;
        this.encoder = new LittleEndianUtil.OutputStreamSink(out);

        // The header is written at construction, so even a stream with no data starts with it.
        out.write(BlockCompressFormat.STREAM_HEADER);
    }

    @Override
    public void write(int b)
        throws IOException
    {
        // Only the low 8 bits are kept. The shared one-byte array means concurrent writers would
        // overwrite each other.
        singleByte[0] = (byte) (b & 0xFF);
        write(singleByte);
    }

    @Override
    public void write(byte[] b, int off, int len)
        throws IOException
    {
        // Example: with 60000 bytes buffered, writing 10000 copies 5536, flushes a full block,
        // then buffers the remaining 4464.
        int capacity = buffer.length - bufferCount;
        while (len > 0) {
            int length = Math.min(len, capacity);
            System.arraycopy(b, off, buffer, bufferCount, length);
            off += length;
            capacity -= length;
            len -= length;

            bufferCount += length;
            if (capacity == 0) {
                flushBlock();
                capacity = buffer.length;
            }
        }
    }

    // rotates a 32-bit crc right by 15 bits and adds a constant, kept to 32 bits
    public static long maskCrc(long crc)
    {
        // Expects a non-negative 32-bit value, so >> shifts in zeros. Example: crc 1 gives 0x20000
        // + 0xa282ead8 = 0xa284ead8.
        return (crc << 17 | crc >> 15) + 0xa282ead8L & 0xFFFFFFFFL;
    }

    @Override
    public void close()
        throws IOException
    {
        // The underlying stream is closed even if flushing the last block fails.
        try {
            finish();
        }
        finally {
            out.close();
        }
    }

    public void finish()
        throws IOException
    {
        flushBlock();
    }

    public final void flushBlock()
        throws IOException
    {
        // An empty buffer writes nothing, not even the zero marker. finish right after a
        // full-block flush adds no bytes.
        if (bufferCount == 0) {
            return;
        }

        // write a 0 before each block
        out.write(0x00);

        // compress into memory stream so we can know the size
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (RawSnappyOutputStream compressor = new RawSnappyOutputStream(buf, bufferCount, parameters)) {
            compressor.write(buffer, 0, bufferCount);
        }

        // The size field is 3 bytes and counts the 4-byte crc too. For example, 1000 compressed
        // bytes are recorded as 1004.
        byte[] compressed = buf.toByteArray();

        // write the compressed size
        writeField(3, compressed.length + 4);

        // write buffer crc
        updateCrc();

        // write the compressed payload
        out.write(compressed);

        // force the buffer to empty
        bufferCount = 0;
    }

    /**
     * The crc covers the uncompressed bytes. It must run before flushBlock resets bufferCount.
     */
    public final void updateCrc()
        throws IOException
    {
        // update the crc
        crc.update(buffer, 0, bufferCount);

        // write the masked crc
        writeField(4, maskCrc(crc.getValue()));

        // reset the crc for the next block
        crc.reset();
    }

    /**
     * field is the number of bytes written, little-endian.
     */
    public final void writeField(int field, long value)
        throws IOException
    {
        LittleEndianUtil.writeLongTo(encoder, value, field);
    }
}
