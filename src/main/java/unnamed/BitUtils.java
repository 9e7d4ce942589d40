package unnamed;

public class BitUtils {
    public static int bitLength(int n) {
        // Returns the number of bits in n-1, that is ceil(log2 n): n=5 gives 3, n=8 gives 3, n=1
        // gives 0.
        return n == 0 ? 0 : 32 - numberOfLeadingZeros(n - 1);
    }

    public static int numberOfLeadingZeros(int i) {
        if (i == 0) {
            return 32;
        } else {
            // Binary search on the leading bits. n starts at 1 and the last step takes off the top
            // bit, so i=1 gives 31.
            int n = 1;
            if (i >>> 16 == 0) {
                n += 16;
                i <<= 16;
            }

            if (i >>> 24 == 0) {
                n += 8;
                i <<= 8;
            }

            if (i >>> 28 == 0) {
                n += 4;
                i <<= 4;
            }

            if (i >>> 30 == 0) {
                n += 2;
                i <<= 2;
            }

            n -= i >>> 31;
            return n;
        }
    }

    /**
     * Sets whole low bytes, then the top residual bits of the next byte. bitCount 12 gives 0xF0FF.
     */
    public static int prefixMask(int bitCount) {
        int residual = bitCount & 7;
        int q = bitCount & -8;
        int retMask = ~(-1 << q);
        if (residual != 0) {
            int mod = 65280 >>> residual & 255;
            retMask ^= mod << q;
        }

        return retMask;
    }

    public static int getIntBit(int word, int edge) {
        // Bits within a byte are numbered from the most significant bit (index xor 7).
        return word >>> (edge ^ 7) & 1;
    }

    public static void setByteArrayBit(byte[] buffer, int bit, byte val) {
        int euroIdx = bit >>> 3;
        int s = (bit & 7) ^ 7;
        byte mask = (byte) (1 << s);
        // val must be 0 or 1; larger values spill into neighbouring bits.
        buffer[euroIdx] = (byte) ((buffer[euroIdx] & ~mask) | (val << s));
    }

    public static byte getByteArrayBit(byte[] buffer, int bit) {
        int euroIdx = bit >>> 3;
        int s = (bit & 7) ^ 7;
        return (byte) (buffer[euroIdx] >>> s & 1);
    }

    public static int getIntArrayBit(int[] buffer, int bit) {
        int euroIdx = bit >>> 5;
        // Only the low 3 bits are flipped, so bit 8 maps to int bit 15: bytes go low-first, bits
        // most-significant-first.
        int s = (bit & 31) ^ 7;
        return buffer[euroIdx] >>> s & 1;
    }

    public static int getIntArrayBitAlt(int[] buffer, int bit) {
        return getIntArrayBit(buffer, bit);
    }

    /**
     * Reads the bit-th 2-bit field, four per byte from the top, with its two bits swapped. bit 0
     * reads bits 7..6.
     */
    public static byte getSwappedBitPair(byte[] buffer, int bit) {
        int b = bit << 1;
        int x = bit >>> 2;
        int s = (b & 6) ^ 6;
        int v = buffer[x] >>> s;
        return (byte) ((v & 1) << 1 | (v & 2) >> 1);
    }

    public static int setBitInt(int val, int index, int newBitVal) {
        int shift = index ^ 7;
        return val & ~(1 << shift) | (newBitVal << shift);
    }

    public static int parityOfBytes(byte[] buffer, int n) {
        // n must be at least 1, since buffer[0] is always read.
        byte b = buffer[0];

        for (int i = 1; i < n; ++i) {
            b ^= buffer[i];
        }

        b = (byte) (b & 255);
        // A negative byte sign-extends to 24 extra ones, which leaves the parity unchanged.
        return Integer.bitCount(b) & 1;
    }

    public static int parity16(int word) {
        word &= '\uffff';
        return Integer.bitCount(word) & 1;
    }

    public static int scaleOrZero(int length) {
        return length == 0 ? 0 : MathUtils.scaleOffset(length, 1, 8, 1);
    }

    public static int parity32(int word) {
        return Integer.bitCount(word) & 1;
    }

    public static void setIntArrayBit(int[] buffer, int bit, int val) {
        int eurIdx = bit >>> 5;
        int s = (bit & 31) ^ 7;
        int mask = 1 << s;
        buffer[eurIdx] = val << s | buffer[eurIdx] & ~mask;
    }

    public static void setIntArrayBitAlt(int[] buffer, int bit, int val) {
        setIntArrayBit(buffer, bit, val);
    }

    public static void maskWordTail(int[] w, int len) {
        // Only a partial last word is masked; whole words are left as they are.
        if ((len & 31) != 0) {
            int i = len >>> 5;
            w[i] = w[i] & prefixMask(len);
        }

    }
}
