/*
 * Rewrites the 24-bit offset field of each aligned 4-byte little-endian word whose top byte is
 * 0xEB, adding (encoder) or subtracting (decoder) that word's stream position. The position
 * carries across calls, so buffers must be passed in stream order.
 */
package unnamed;

public final class BcjX86Filter implements BranchConverter {
    public final boolean encoder;

    public int position;

    public BcjX86Filter(boolean isEncoder, int startPos) {
        encoder = isEncoder;
        // The stored position runs 8 ahead of startPos, and that offset is part of every word's
        // conversion.
        position = startPos + 8;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        int bufferPos;
        final int end = offset + length - 4;
        for (bufferPos = offset; bufferPos <= end; bufferPos += 4) {
            // only 4-byte words whose top byte is 0xEB are converted
            if ((buffer[bufferPos + 3] & 0xFF) != 0xEB) {
                continue;
            }

            int src = ((buffer[bufferPos + 2] & 0xFF) << 16 | (buffer[bufferPos + 1] & 0xFF) << 8
                    | (buffer[bufferPos] & 0xFF)) << 2;

            int dest;
            if (encoder) {
                dest = src + (position + bufferPos - offset);
            } else {
                dest = src - (position + bufferPos - offset);
            }

            // The sum is a byte offset, so it is shifted back to words, and only its low 24 bits
            // are written back. The top byte stays 0xEB.
            dest >>>= 2;
            buffer[bufferPos + 2] = (byte) (dest >>> 16);
            buffer[bufferPos + 1] = (byte) (dest >>> 8);
            buffer[bufferPos] = (byte) dest;
        }

        // Only whole words are consumed. For example, length 10 gives end 6, so words at 0 and 4
        // are converted and 8 is returned; the last 2 bytes are left for a later call.
        int filtered = bufferPos - offset;
        position += filtered;
        return filtered;
    }
}
