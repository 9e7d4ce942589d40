package unnamed;

/**
 * Bit manipulation operations for byte[] arrays.
 */
public class BitUtils {
    /**
     * Get a bit of a byte array.
     */
    public static int getBit(byte[] x, int ix) {
        // Bit ix sits in byte ix / 8 at position ix % 8 from the low end: ix 10 is bit 2 of byte
        // 1. A negative ix gives a negative index and throws.
        int j = ix / 8;
        int k = ix % 8;
        return (x[j] >>> k) & 1;
    }

    /**
     * Set a bit in a byte array.
     * This is an OR of byte y / 8 with 2^(y % 8).
     *
     * @param x The byte array to be modified.
     * @param y The bit to be set (0 ... length of array * 8)
     */
    public static void setBit(byte[] x, int y) {
        int j = y / 8;
        int k = y % 8;
        // k is 0..7; the compound assignment narrows the result back into the byte.
        x[j] |= 1L << k;
    }

    /**
     * Pack bits to byte[] array.
     *
     * @param b the buffer, must already be initialized.
     * @param s String to pack (in {0, 1} value).
     * @param off the offset of the first bit in s.
     * @param l the bit length of s.
     */
    public static void packBits(byte[] b, byte[] s, int off, int l) {
        int i, k, sum;
        // Each s element is one bit (0 or 1); eight go into each output byte, lowest first. With l
        // = 10, b[0] takes s[off..off+7] and b[1] takes s[off+8] and s[off+9], so b needs at least
        // (l + 7) / 8 bytes.
        for (i = 0, k = 0; i < (long) l; i += 8, ++k) {
            if (i + 8 >= l) {
                sum = s[off + i];
                for (int j = l - i - 1; j >= 1; j--) {
                    sum |= s[off + i + j] << j;
                }
                b[k] = (byte) sum;
            } else {
                sum = s[off + i];
                for (int j = 7; j >= 1; j--) {
                    sum |= s[off + i + j] << j;
                }
                b[k] = (byte) sum;
            }
        }
    }

    /**
     * Sets k distinct bits among the first n, picked with bytes from source.
     */
    public static void shuffleBits(final byte[] D, final int n, final int k, BufferedByteSource source) {
        final byte[] x = new byte[4];
        for (int i = k - 1; i >= 0; --i) {
            source.nextBytes(x, 0, x.length);
            // Maps 32 unsigned random bits onto i..n-1 by keeping the top 32 bits of the product:
            // 2^31 with n - i = 10 gives i + 5.
            final int a = i + (int) ((LengthEncoder.toInt(x, 0) & 0xffffffffL) * (n - i) >> 32);
            // Earlier rounds set only bits at or above their own larger i, so bit i is still
            // clear; each round adds one new bit, giving k distinct bits if the first n start
            // clear.
            final int d = getBit(D, a) != 0 ? i : a;
            setBit(D, d);
        }
    }

    public static int sumBytes(byte[] m) {
        int sum = 0;
        for (int i = 0; i < m.length; ++i) {
            // Bytes are signed, so 0xFF adds -1.
            sum += m[i];
        }
        return sum;
    }
}
