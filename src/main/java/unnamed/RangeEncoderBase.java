/*
 * Binary range encoder that codes each bit against an adaptive 11-bit probability (0..2048). Each
 * bit narrows range and moves low, and bytes leave through shiftLow to the subclass's writeByte.
 * The static price helpers estimate coding cost from PROB_PRICES without touching encoder state;
 * one direct bit costs 16 units. reset must be called before encoding because range starts at
 * zero, and flush empties the pending bytes at the end.
 */
package unnamed;

import java.io.IOException;

public abstract class RangeEncoderBase extends RangeCoderConstants {

    public static final int NUM_ALIGN_BITS = 4;

    public static final int NUM_POS_BITS = 4;

    public static final int[] PROB_PRICES = new int[128];

    // Precomputes the bit prices, indexed by probability >>> 4.
    static {
        // Each i is the midpoint of one 16-wide probability bucket. Four rounds of squaring and
        // shifting back under 2^16 build a fixed-point logarithm of i in bitCount, which is
        // subtracted from 161.
        for (int i = 8; i < 2048; i += 16) {
            int w = i;
            int bitCount = 0;
            for (int j = 0; j < 4; j++) {
                w *= w;
                bitCount <<= 1;
                while ((w & 0xffff0000) != 0) {
                    w >>>= 1;
                    ++bitCount;
                }
            }
            PROB_PRICES[i >> 4] = 161 - bitCount;
        }
    }

    public long low;
    public int range;
    public byte cache;
    public long cacheSize;


    public RangeEncoderBase() {
        super(0);
    }


    public static int getPrice(int probability, int bit) {
        // For bit 1 the probability is complemented within 11 bits. For example p=2000 gives index
        // 125 for bit 0 and (2000^2047)>>>4 = 2 for bit 1.
        int indexStateProb = (probability ^ (-bit & 0x7FF)) >>> 4;
        return PROB_PRICES[indexStateProb];
    }

    static int getTreePrice(short[] probs, int symbol) {
        // OR-ing in probs.length sets a sentinel bit, and the loop walks from leaf to root until
        // only the sentinel is left. With length 8 and symbol 5, above=13, and it visits node 6
        // (bit 1), node 3 (bit 0) and node 1 (bit 1).
        int above = symbol | probs.length;
        int price = 0;
        do {
            int next = above >>> 1;
            int bit = above & 1;
            price += getPrice(probs[next], bit);
            above = next;
        } while (above != 1);
        return price;
    }

    public static int getDirectBitsPrice(int count) {
        return count << 4;
    }

    public static int getReverseTreePrice(short[] probs, int symbol) {
        // The walk is mirrored: the symbol's low bit is priced first at node 1, and pos follows
        // the path the bits choose.
        int above = symbol | probs.length;
        int price = 0;
        int pos = 1;
        do {
            int bit = above & 1;
            above >>>= 1;
            price += getPrice(probs[pos], bit);
            pos = pos << 1 | bit;
        } while (above != 1);
        return price;
    }

    public void encodeBit(short[] probs, int pos, int symbol) throws IOException {
        short prob = probs[pos];
        // The bound splits range in proportion to prob/2048. The probability then moves 1/32 of
        // the way toward the bit just coded.
        int newBound = (range >>> 11) * prob;
        if (symbol == 0) {
            range = newBound;
            probs[pos] = (short) (prob + ((2048 - prob) >>> 5));
        } else {
            // range is treated as unsigned 32 bits, so the bound is widened without sign before it
            // is added to low.
            low += newBound & 0xFFFFFFFFL;
            range -= newBound;
            probs[pos] = (short) (prob - (prob >>> 5));
        }
        // When the top byte of range is empty, range is shifted back up and one byte of low is
        // released.
        if ((range & 0xFF000000) == 0) {
            range <<= 8;
            shiftLow();
        }
    }

    public void encodeBitTree(short[] probs, int symbol) throws IOException {
        int treeSize = probs.length;
        int bit, pos = 1;
        do {
            // treeSize halves into a mask, so bits go most-significant first. A nonzero bit may be
            // larger than 1, and encodeBit only checks it against zero.
            treeSize >>>= 1;
            bit = symbol & treeSize;
            encodeBit(probs, pos, bit);
            pos <<= 1;
            if (bit != 0) {
                pos |= 1;
            }
        } while (treeSize != 1);
    }

    public void encodeReverseBitTree(short[] probs, int symbol) throws IOException {
        int above = symbol | probs.length;
        int pos = 1;
        do {
            int next = above >>> 1;
            int bit = above & 1;
            encodeBit(probs, pos, bit);
            pos = pos << 1 | bit;
            above = next;
        } while (above != 1);
    }

    public void encodeDirectBits(int symbol, int bitsLeft) throws IOException {
        do {
            range >>>= 1;
            // 0 - bit is either all ones or zero, so half the range is added to low only for a 1
            // bit. bitsLeft must be at least 1.
            low += range & (0 - ((symbol >>> --bitsLeft) & 1));
            if ((range & 0xFF000000) == 0) {
                range <<= 8;
                shiftLow();
            }
        } while (bitsLeft != 0);
    }

    public int flush() throws IOException {
        // Five shifts push out the cached byte and the four bytes of low.
        for (int i = 0; i < 5; ++i) {
            shiftLow();
        }
        return -1;
    }

    public void reset() {
        low = 0;
        // -1 stands for a full 0xFFFFFFFF interval. cache 0 with cacheSize 1 makes the first
        // emitted byte zero.
        range = -1;
        cache = 0;
        cacheSize = 1;
    }

    public int notImplemented() {
        throw new Error();
    }

    public final void shiftLow() throws IOException {
        // Bit 32 of low is a carry into the cached byte. 0xFF bytes are held back and counted in
        // cacheSize until it is known whether a carry runs through them.
        int cacheOverflow = (int) (low >>> 32);
        if ((low < 0xFF000000L) || (cacheOverflow != 0)) {
            int c = cache;
            do {
                writeByte(c + cacheOverflow);
                c = 0xFF;
            } while (--cacheSize != 0);
            cache = (byte) (((int) low) >>> 24);
        }
        ++cacheSize;
        // Keeps the low 24 bits and shifts them up so the next byte of low reaches the top.
        low = (low & 0x00FFFFFFL) << 8;
    }

    public abstract void writeByte(int b) throws IOException;
}
