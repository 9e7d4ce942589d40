/*
 * Scans a byte buffer in 2-byte steps for 4-byte Thumb BL pairs and rewrites each pair's offset.
 * position persists across read calls, so later buffers keep counting from where the previous one
 * stopped.
 */
package unnamed;

// Rewrites the targets of Thumb BL instruction pairs between relative and absolute form.
public final class ThumbBranchConverter implements BranchConverter {
    public final boolean isEncode;
    public int position;

    public ThumbBranchConverter(boolean isEncode, int startPos) {
        this.isEncode = isEncode;
        // The 4 is added because a Thumb branch is taken relative to its address plus 4.
        this.position = startPos + 4;
    }

    @Override
    public int read(byte[] buf, int off, int len) {
        // This is the last start index where a whole pair fits. For example, off 0 and len 10 give
        // end 6: pos stops at 8 and returns 8, which leaves 2 bytes for the next call.
        int end = (off + len) - 4;
        int pos = off;
        while (pos <= end) {
            int second = pos + 1;
            if ((buf[second] & 255 & 248) == 240) {
                int fourth = pos + 3;
                if ((buf[fourth] & 255 & 248) == 248) {
                    // Joins 11 bits from the first halfword and 11 bits from the second into a
                    // 22-bit halfword count, then shifts it left into bytes.
                    int target = (((buf[fourth] & 7) << 8) | ((buf[pos] & 255) << 11) | ((buf[second] & 7) << 19) | (buf[pos + 2] & 255)) << 1;
                    if (this.isEncode) {
                        target += (this.position + pos) - off;
                    } else {
                        int base = this.position;
                        int offset = (base + pos) - off;
                        target -= offset;
                    }
                    int half = target >>> 1;
                    buf[second] = (byte) (((target >>> 20) & 7) | 240);
                    buf[pos] = (byte) (target >>> 12);
                    buf[pos + 3] = (byte) (((target >>> 9) & 7) | 248);
                    buf[pos + 2] = (byte) half;
                    // Together with the step below, this skips the whole rewritten pair.
                    pos += 2;
                }
            }
            pos += 2;
        }
        int processed = pos - off;
        this.position += processed;
        return processed;
    }
}
