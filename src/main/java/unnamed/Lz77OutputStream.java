/*
 * Compresses written bytes with the commons-compress LZ77Compressor and encodes its literal and
 * back-reference blocks as sequences: a token byte, optional length extensions, literal bytes and
 * an optional two-byte offset. Blocks collect in a queue of Chunk objects and are written only
 * once enough later data exists, so the tail can still be rewritten at end of data. The window
 * deque holds the decoded output, newest array first, so back references can be expanded into
 * literal bytes again. Writing must end with finish or close, which makes the compressor emit the
 * end-of-data block that flushes the queue.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.commons.compress.compressors.lz77support.LZ77Compressor;

public class Lz77OutputStream extends BaseOutputStream
{
    public static final int MIN_MATCH_LENGTH = 4;
    public static final int LITERAL_BLOCK_LIMIT = 12;

    public final byte[] singleByte = new byte[1];
    /**
     * Pending chunks in output order, oldest first; written chunks stay only until trimBlocks
     * drops them.
     */
    public final Deque<Chunk> blocks = new LinkedList<>();
    /**
     * Decoded output history as byte arrays, newest first; back-reference offsets count back from
     * the newest byte.
     */
    public final Deque<byte[]> window = new LinkedList<>();
    public final LZ77Compressor compressor;
    public final OutputStream out;

    public boolean finished;

    /**
     * A window of 65536, matches of 4 to 65535 bytes, offsets up to 65535 and literal runs up to
     * 65535.
     */
    public static Lz77Parameters.Builder defaultParameters() {
        return new Lz77Parameters.Builder(65536)
                .withMinBackReferenceLength(MIN_MATCH_LENGTH)
                .withMaxBackReferenceLength(65535).withMaxOffset(65535).withMaxLiteralLength(65535);
    }

    public Lz77OutputStream(final OutputStream out) {
        this(out, defaultParameters().build());
    }

    public Lz77OutputStream(final OutputStream out, final Lz77Parameters parameters) {
        super(0);
        this.out = out;
        // The compressor calls onCompressorBlock for each block it produces, both during compress
        // and during finish.
        compressor = new LZ77Compressor(parameters, this::onCompressorBlock);
    }

    @Override
    public void write(final byte[] data, final int offset, final int length) throws IOException {
        compressor.compress(data, offset, length);
    }

    @Override
    public void write(final int b) throws IOException {
        // Keeps only the low eight bits and reuses the one shared buffer instead of allocating per
        // byte.
        singleByte[0] = (byte) (b & 0xff);
        write(singleByte);
    }

    @Override
    public void close() throws IOException {
        // finish runs inside try so the target stream is closed even if flushing the remaining
        // data throws.
        try {
            finish();
        } finally {
            out.close();
        }
    }

    public void finish() throws IOException {
        // The flag makes a second finish, or close after finish, do nothing instead of finishing
        // the compressor again.
        if (!finished) {
            compressor.finish();
            finished = true;
        }
    }

    public final void onCompressorBlock(final LZ77Compressor.Block block) throws IOException {
        switch (block.getType()) {
            case LITERAL:
                writeLiteral((LZ77Compressor.LiteralBlock) block);
                break;
            case BACK_REFERENCE:
                writeBackReference((LZ77Compressor.BackReference) block);
                break;
            // End of data: the remaining chunks are merged and written out.
            case EOD:
                flushBlocks();
                break;
            default:
                break;
        }
    }

    public void appendLiteralBytes(final byte[] data, final int offset, final int length) {
        if (length > 0) {
            final byte[] copy = Arrays.copyOfRange(data, offset, offset + length);
            compressor.o(copy);
            addToWindow(copy);
        }
    }

    public final void writeBackReference(final LZ77Compressor.BackReference reference) throws IOException {
        // openBlock may first write older chunks; the reference then ends the last chunk, and its
        // expanded bytes go into the window so later references can be resolved.
        openBlock(reference.length).setBackReference(reference);
        recordBackReference(reference);
        trimHistory();
    }

    public final void writeLiteral(final LZ77Compressor.LiteralBlock literal) throws IOException {
        addToWindow(openBlock(literal.length).addLiteral(literal));
        trimHistory();
    }

    public final void recordBackReference(final LZ77Compressor.BackReference reference) {
        window.addFirst(backReferenceBytes(reference.offset, reference.length));
    }

    public final void trimWindow() {
        // Walks from the newest array and keeps arrays until their total reaches 65536, dropping
        // every older one; the array that crosses the limit is kept. Example: arrays of 40000,
        // 30000 and 10000 bytes keep the first two (70000) and drop the last.
        int windowEnd = 0;
        int blockEnd = 0;
        for (final byte[] block : window) {
            blockEnd++;
            windowEnd += block.length;
            if (windowEnd >= 65536) {
                break;
            }
        }
        final int blockCount = window.size();
        for (int i = blockEnd; i < blockCount; i++) {
            window.removeLast();
        }
    }

    public final void trimHistory() {
        trimWindow();
        trimBlocks();
    }

    public final void trimBlocks() {
        // Counts chunks from the newest until their sizes reach 65536, then removes the oldest
        // chunks beyond that count, stopping at the first one not yet written.
        final Iterator<Chunk> chunks = blocks.descendingIterator();
        int total = 0;
        int start = 0;
        while (chunks.hasNext()) {
            final Chunk chunk = chunks.next();
            start++;
            total += chunk.size();
            if (total >= 65536) {
                break;
            }
        }
        final int size = blocks.size();
        for (int i = start; i < size && blocks.peekFirst().written; i++) {
            blocks.removeFirst();
        }
    }

    public final void addToWindow(final byte[] bytes) {
        window.addFirst(bytes);
    }

    public final void flushBlocks() throws IOException {
        // The last 12 bytes are reshaped into a literal-only chunk before anything is written.
        mergeTrailingBlocks();

        for (Chunk block : blocks) {
            if (!block.written) {
                block.writeTo(out);
            }
        }
        blocks.clear();
    }

    /**
     * continuation is the length of the incoming block and decides which older chunks may be
     * written. A chunk holds literals followed by at most one back reference, so a new chunk
     * starts when the last one already ends with a reference.
     */
    public final Chunk openBlock(final int continuation) throws IOException {
        flushPendingBlocks(continuation);

        Chunk last = blocks.peekLast();
        if (last == null || last.hasBackReference()) {
            last = new Chunk();
            blocks.addLast(last);
        }

        return last;
    }

    public final void flushPendingBlocks(int continuation) throws IOException {
        // continuation becomes the incoming length plus the size of every unwritten chunk at the
        // end of the queue.
        for (final Iterator<Chunk> i = blocks.descendingIterator(); i.hasNext(); ) {
            final Chunk block = i.next();
            if (block.written) {
                break;
            }
            continuation += block.size();
        }
        for (Chunk block : blocks) {
            if (block.written) {
                continue;
            }
            // After subtracting, continuation is the number of bytes that follow this chunk.
            // Example: unwritten sizes 10 (with reference) and 8 plus incoming 9 give 27. Then
            // 27-10=17 writes the first, and 17-8=9 stops at the second.
            continuation -= block.size();
            if (!block.isExtendableBy(continuation)) {
                break;
            }
            block.writeTo(out);
        }
    }

    public final void mergeTrailingBlocks() {
        final LinkedList<Chunk> removeBlocks = new LinkedList<>();
        final LinkedList<Integer> blockLengths = new LinkedList<>();
        int blockLengthSum = 0;
        // Collects unwritten chunks from the newest backwards until they cover at least 12 bytes
        // or a written chunk is reached.
        for (final Iterator<Chunk> i = blocks.descendingIterator(); i.hasNext(); ) {
            final Chunk block = i.next();
            if (block.written) {
                break;
            }
            final int length = block.size();
            blockLengths.addFirst(length);
            removeBlocks.addFirst(block);
            if ((blockLengthSum += length) >= 12) {
                break;
            }
        }
        removeBlocks.forEach(blocks::remove);

        int baseOffset = 0;
        final int firstBlock = 1;
        // baseOffset is the size of all collected chunks after the oldest one; their bytes are
        // rebuilt from the window as plain literals.
        for (int i = firstBlock, n = removeBlocks.size(); i < n; i++) {
            baseOffset += blockLengths.get(i);
        }
        final Chunk base = new Chunk();
        if (baseOffset > 0) {
            base.prependData(backReferenceBytes(baseOffset, baseOffset));
        }
        final Chunk start = removeBlocks.get(0);
        // continuation is how many bytes of the oldest chunk are still needed to make 12 trailing
        // literals.
        final int continuation = 12 - baseOffset;
        final int backLength = start.hasBackReference() ? start.getBackLength() : 0;
        // If the reference stays at least 4 long after giving up continuation bytes, only its tail
        // becomes literals and a shortened copy of the chunk is kept. Example: sizes 23
        // (backLength 20) then 5 give baseOffset 5 and continuation 7. Since 20 ≥ 11, 7 match
        // bytes become literals and the copy keeps 13.
        if (start.hasBackReference() && backLength >= 16 - baseOffset) {
            base.prependData(backReferenceBytes(baseOffset + continuation, continuation));
            blocks.add(start.copyWithBackLength(backLength - continuation));
        } else {
            // Otherwise the whole match is expanded and the chunk's own literals are moved in
            // front, leaving one literal-only chunk.
            if (start.hasBackReference()) {
                base.prependData(backReferenceBytes(baseOffset + backLength, backLength));
            }
            start.moveDataTo(base);
        }
        blocks.add(base);
    }

    public final byte[] backReferenceBytes(final int offset, final int length) {
        final byte[] result = new byte[length];
        // Offset 1 repeats the newest byte; a zero byte needs no fill because the new array is
        // already zero.
        if (offset != 1) {
            copyFromWindow(result, offset, length);
        } else {
            final byte[] block = window.peekFirst();
            final byte b = block[block.length - 1];
            if (b != 0) {
                Arrays.fill(result, b);
            }
        }
        return result;
    }

    public final void copyFromWindow(final byte[] result, final int offset, final int length) {
        int startOffset = offset;
        int maxLength = length;
        int bytesCopied = 0;
        // Once startOffset reaches zero the match overlaps itself, and bytes are copied from the
        // start of result. Example: offset 3, length 7, history ending abc. First abc comes from
        // the window, then abc from result, then a, giving abcabca.
        while (maxLength > 0) {
            byte[] block = null;
            int offsetInBlock = -startOffset;
            if (startOffset > 0) {
                int windowPosition = 0;
                for (final byte[] candidate : window) {
                    // windowPosition counts the newer bytes; the candidate holds the offset once
                    // those plus its length reach startOffset.
                    if (windowPosition + candidate.length >= startOffset) {
                        block = candidate;
                        break;
                    }
                    windowPosition += candidate.length;
                }
                if (block == null) {
                    throw new IllegalStateException(StringFormatter.format("Failed to find a block containing offset ", offset));
                }
                offsetInBlock = windowPosition + block.length - startOffset;
            }
            final int writeLength = Math.min(maxLength, block != null ? block.length - offsetInBlock : startOffset + bytesCopied);
            System.arraycopy(block != null ? block : result, offsetInBlock, result, bytesCopied, writeLength);
            startOffset -= writeLength;
            maxLength -= writeLength;
            bytesCopied += writeLength;
        }
    }

    /**
     * One encoded sequence: literal arrays, an optional back reference and whether it has been
     * written.
     */
    public static final class Chunk {
        public final Deque<byte[]> data = new LinkedList<>();
        public int backOffset;
        public int backLength;
        public boolean written;
        public int cachedSize;

        public byte[] addLiteral(final LZ77Compressor.LiteralBlock literal) {
            final byte[] copy = Arrays.copyOfRange(literal.data, literal.offset, literal.offset + literal.length);
            data.add(copy);
            cachedSize += copy.length;
            return copy;
        }

        public final int getBackLength() {
            return backLength;
        }

        /**
         * True when the chunk has a back reference and size, the bytes following it, is at least
         * 16.
         */
        public boolean isExtendableBy(final int size) {
            return hasBackReference() && size >= 16;
        }

        public boolean hasBackReference() {
            return backOffset > 0;
        }

        public final boolean isWritten() {
            return written;
        }


        public int size() {
            // Literal bytes plus the back-reference length, i.e. the decoded size of the chunk.
            return computeSize() + backLength;
        }

        public final int computeSize() {
            // A zero cache counts as not computed, so chunks built by copyWithBackLength recount
            // their arrays.
            if (cachedSize != 0) {
                return cachedSize;
            }
            int sum = 0;
            for (final byte[] bytes : data) {
                sum += bytes.length;
            }
            return cachedSize = sum;
        }

        public final void prependData(final byte[] copy) {
            data.addFirst(copy);
            cachedSize += copy.length;
        }

        public final void moveDataTo(final Chunk target) {
            final Iterator<byte[]> i = data.descendingIterator();
            while (i.hasNext()) {
                target.prependData(i.next());
            }
        }

        public void setBackReference(final LZ77Compressor.BackReference block) {
            if (hasBackReference()) {
                throw new IllegalStateException();
            }
            backOffset = block.offset;
            backLength = block.length;
        }

        public final Chunk copyWithBackLength(final int backLength) {
            final Chunk chunk = new Chunk();
            chunk.data.addAll(data);
            chunk.backOffset = backOffset;
            chunk.backLength = backLength;
            return chunk;
        }

        public void writeTo(final OutputStream out) throws IOException {
            final int literalLength = computeSize();
            // The header puts the literal count in the high four bits and the match length minus 4
            // in the low four bits, each capped at 15; the low bits are zero without a reference.
            // Example: 20 literals and a 25-byte match give 0xFF, then extensions 5 and 6.
            out.write(encodeHeader(literalLength, backLength));
            if (literalLength >= 15) {
                writeLengthExtension(literalLength - 15, out);
            }
            for (final byte[] bytes : data) {
                out.write(bytes);
            }
            if (hasBackReference()) {
                // The offset follows the literals in two bytes; a match length field of 15
                // continues in extension bytes.
                LittleEndianUtil.writeLongStream(out, backOffset, 2);
                if (backLength - 4 >= 15) {
                    writeLengthExtension(backLength - 4 - 15, out);
                }
            }
            written = true;
        }

        public static int encodeHeader(final int literalLength, final int backLength) {
            return (Math.min(literalLength, 15) << 4)
                    | ((backLength < 4) ? 0 : ((backLength < 19) ? (backLength - 4) : 15));
        }

        public static void writeLengthExtension(int length, final OutputStream out) throws IOException {
            // Each 255 is written as a full byte and the rest follows, so 300 becomes 255, 45 and
            // exactly 255 becomes 255, 0.
            while (length >= 255) {
                out.write(255);
                length -= 255;
            }
            out.write(length);
        }
    }
}
