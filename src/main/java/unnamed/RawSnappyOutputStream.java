/*
 * Encodes bytes in raw Snappy format. The constructor first writes the uncompressed size as a
 * varint. Bytes written later are fed to an LZ77Compressor, which calls handleBlock for each
 * literal or back-reference block it produces. Each block is then written to out as a tagged
 * Snappy element. finish flushes the compressor only once, and close calls finish and then closes
 * out.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.compress.compressors.lz77support.LZ77Compressor;

public class RawSnappyOutputStream extends BaseOutputStream {
    public static final int MAX_INLINE_LENGTH = 60;
    public static final int MAX_1_BYTE_LENGTH = 1 << 8;
    public static final int MAX_2_BYTE_LENGTH = 1 << 16;
    public static final int MAX_3_BYTE_LENGTH = 1 << 24;
    /**
     * In a literal tag the low two bits stay 00. Values 60 to 63 in the upper six bits mean that
     * length-1 follows in 1, 2, 3 or 4 little-endian bytes.
     */
    public static final int TAG_LITERAL_1 = 60 << 2;
    public static final int TAG_LITERAL_2 = 61 << 2;
    public static final int TAG_LITERAL_3 = 62 << 2;
    public static final int TAG_LITERAL_4 = 63 << 2;
    public static final int MIN_COPY_LENGTH = 4;
    public static final int MAX_COPY1_LENGTH = 11;
    public static final int MAX_COPY1_OFFSET = 1 << 10;
    public static final int MAX_COPY2_OFFSET = 1 << 15;
    /**
     * Low two tag bits for a back reference: 01 means a one-byte offset with the length in the
     * tag, 02 a two-byte offset, and 03 a four-byte offset.
     */
    public static final int TAG_COPY1 = 0x01;
    public static final int TAG_COPY2 = 0x02;
    public static final int TAG_COPY4 = 0x03;
    public static final int MIN_MATCH_LENGTH = 4;
    public static final int MAX_COPY2_LENGTH = 64;

    public final LittleEndianUtil.ByteSink encoder;
    public final OutputStream out;
    public final LZ77Compressor compressor;
    /**
     * Scratch buffer that write(int) reuses on every call.
     */
    public final byte[] singleByteBuffer = new byte[1];

    /**
     * Set after the first finish, so a later finish or close does not flush the compressor again.
     */
    public boolean finished;

    /** Constructor using the default block size (32k). */
    public RawSnappyOutputStream(OutputStream out, long uncompressedSize) throws IOException {
        this(out, uncompressedSize, 32768);
    }

    /** Constructor for a custom block size. */
    public RawSnappyOutputStream(OutputStream out, long uncompressedSize, int blockSize)
            throws IOException {
        this(out, uncompressedSize, defaultParams(blockSize).build());
    }

    /** General constructor allowing for custom compression parameters. */
    public RawSnappyOutputStream(OutputStream out, long uncompressedSize,
            Lz77Parameters params) throws IOException {
        super(0);
        this.out = out;
        encoder = new LittleEndianUtil.OutputStreamSink(out);
        // Blocks are encoded as the compressor emits them, so output reaches out during write and
        // finish calls.
        compressor = new LZ77Compressor(params, block -> handleBlock(block));
        // The size must come first, before any block can be emitted.
        writeVarint(uncompressedSize);
    }

    /**
     * Back references are limited to 4 to 64 bytes, which is exactly what the six-bit length field
     * in writeCopyHeader can hold (64-1 = 63). Offsets and literals are bounded by the block size.
     */
    public static Lz77Parameters.Builder defaultParams(int blockSize) {
        return new Lz77Parameters.Builder(blockSize).withMinBackReferenceLength(MIN_COPY_LENGTH)
                .withMaxBackReferenceLength(MAX_COPY2_LENGTH).withMaxOffset(blockSize).
                        withMaxLiteralLength(blockSize);
    }

    private void handleBlock(LZ77Compressor.Block block) throws IOException {
        switch (block.getType()) {
            case LITERAL:
                writeLiteral((LZ77Compressor.LiteralBlock) block);
                break;
            case BACK_REFERENCE:
                writeBackReference((LZ77Compressor.BackReference) block);
                break;
        }
    }

    /**
     * Writes 7 bits per byte, lowest bits first, and sets the high bit when more bytes follow. For
     * example, 300 becomes 0xAC then 0x02, and 0 becomes a single 0 byte.
     */
    public final void writeVarint(long value) throws IOException {
        do {
            int b = (int) (value & 0x7f);
            boolean hasMore = value > b;
            if (hasMore) {
                b |= 0x80;
            }
            out.write(b);
            value >>= 7;
        } while (value > 0);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        compressor.compress(buffer, offset, length);
    }

    @Override
    public void write(int singleByte) throws IOException {
        singleByteBuffer[0] = (byte) (singleByte & 0xFF);
        write(singleByteBuffer);
    }


    public final void writeLiteral(LZ77Compressor.LiteralBlock literal) throws IOException {
        int length = literal.length;
        // Thresholds are matched to the extra bytes needed for length-1. Length 60 fits inline as
        // tag 236. Length 61 uses tag 240 plus the byte 60. Length 256 still fits in one extra
        // byte (255).
        if (length <= 60) {
            // inline, extra length == 0
            writeShortLiteral(literal, length);
        } else if (length <= 0x100) {
            writeLiteralOneExtraByte(literal, length);
        } else if (length <= 0x10000) {
            writeLiteralTwoExtraBytes(literal, length);
        } else if (length <= 0x1000000) {
            writeLiteralThreeExtraBytes(literal, length);
        } else {
            writeLiteralFourExtraBytes(literal, length);
        }
    }

    public final void writeTaggedLiteral(int tag, int extraBytes, int length, LZ77Compressor.LiteralBlock literal)
            throws IOException {
        out.write(tag);
        // Writes length-1 in the requested number of extra bytes. For inline literals that count
        // is 0, so the length exists only in the tag.
        writeOffset(extraBytes, length - 1);
        out.write(literal.data, literal.offset, length);
    }

    public final void writeOffset(int numBytes, int value) throws IOException {
        LittleEndianUtil.writeLongTo(encoder, value, numBytes);
    }

    public final void writeLiteralFourExtraBytes(LZ77Compressor.LiteralBlock literal, int length)
            throws IOException {
        writeTaggedLiteral(TAG_LITERAL_4, 4, length, literal);
    }

    public final void writeLiteralThreeExtraBytes(LZ77Compressor.LiteralBlock literal, int length)
            throws IOException {
        writeTaggedLiteral(TAG_LITERAL_3, 3, length, literal);
    }

    public final void writeLiteralTwoExtraBytes(LZ77Compressor.LiteralBlock literal, int length)
            throws IOException {
        writeTaggedLiteral(TAG_LITERAL_2, 2, length, literal);
    }

    public final void writeLiteralOneExtraByte(LZ77Compressor.LiteralBlock literal, int length) throws IOException {
        writeTaggedLiteral(TAG_LITERAL_1, 1, length, literal);
    }

    public final void writeShortLiteral(LZ77Compressor.LiteralBlock literal, int length) throws IOException {
        // Lengths 1 to 60 are stored as length-1 in the upper six bits; for example, length 5
        // gives tag 16.
        writeTaggedLiteral((length - 1) << 2, 0, length, literal);
    }

    @Override
    public void close() throws IOException {
        try {
            // Kept inside the try so out is closed even when finishing throws.
            finish();
        } finally {
            out.close();
        }
    }

    public void finish() throws IOException {
        if (!finished) {
            compressor.finish();
            finished = true;
        }
    }

    public final void writeBackReference(LZ77Compressor.BackReference backReference) throws IOException {
        int length = backReference.length;
        int offset = backReference.offset;
        // Copy1 packs length-4 into bits 2-4 and the offset's bits 8-10 into bits 5-7, followed by
        // the low offset byte. For example, length 7 at offset 300 gives 45 then 44.
        if ((length >= MIN_COPY_LENGTH) && (length <= MAX_COPY1_LENGTH) && (offset <= MAX_COPY1_OFFSET)) {
            writeCopy1(length, offset);
        } else if (offset < MAX_COPY2_OFFSET) {
            writeCopy2(length, offset);
        } else {
            writeCopy4(length, offset);
        }
    }

    public final void writeCopy1(int length, int offset) throws IOException {
        out.write(((length - MIN_COPY_LENGTH) << 2) | TAG_COPY1 | ((offset & 0x0700) >> 3));
        out.write(offset & 0xff);
    }

    public final void writeCopy2(int length, int offset) throws IOException {
        writeCopyHeader(TAG_COPY2, 2, length, offset);
    }

    public final void writeCopy4(int length, int offset) throws IOException {
        writeCopyHeader(TAG_COPY4, 4, length, offset);
    }

    public final void writeCopyHeader(int tag, int offsetNumBytes, int length, int offset)
            throws IOException {
        // length-1 goes into the upper six bits of the tag, and the offset follows little-endian
        // in 2 or 4 bytes.
        out.write(tag | ((length - 1) << 2));
        writeOffset(offsetNumBytes, offset);
    }
}
