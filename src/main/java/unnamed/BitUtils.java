/*
 * Static helpers that read, write and mask single bits in byte arrays, int arrays and int words,
 * and also compute parity, pack bits and pick random bits. Seven helpers number bits from the most
 * significant end of each byte, and the int-array helpers keep byte 0 in a word's low eight bits.
 * getBit, setBit, packBits and shuffleBits number bits from the least significant end instead.
 * prefixMask and maskWordTail use the int-array layout, so they pair with getIntArrayBit and
 * setIntArrayBit.
 */
package unnamed;

/**
 * Bit manipulation operations for byte[] arrays.
 */
public class BitUtils {
    public static int bitLength(int n) {
        // Counts the significant bits of n - 1, so bitLength(8) is 3 and bitLength(9) is 4. An n
        // of 1 gives numberOfLeadingZeros(0) = 32, and so 0.
        return n == 0 ? 0 : 32 - numberOfLeadingZeros(n - 1);
    }

    /**
     * Binary search: each test that finds the upper part empty shifts the value up and adds the
     * skipped width. n starts at 1 and the final step subtracts the top bit. For i = 1 the tests
     * add 16, 8, 4 and 2, which gives 31.
     */
    public static int numberOfLeadingZeros(int i) {
        if (i == 0) {
            return 32;
        } else {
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

    public static int prefixMask(int bitCount) {
        // Keeps the first bitCount bits in the int-array layout: q whole low bytes, then the top
        // residual bits of the next byte. For 11 this is 0xFF plus 0xE0 shifted by 8, which gives
        // 0xE0FF. Java takes shift counts mod 32, so 43 gives the same mask.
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
        return word >>> (edge ^ 7) & 1;
    }

    public static void setByteArrayBit(byte[] buffer, int bit, byte val) {
        int euroIdx = bit >>> 3;
        int s = (bit & 7) ^ 7;
        byte mask = (byte) (1 << s);
        // val must be 0 or 1, because the shifted value is ORed in whole.
        buffer[euroIdx] = (byte) ((buffer[euroIdx] & ~mask) | (val << s));
    }

    public static byte getByteArrayBit(byte[] buffer, int bit) {
        int euroIdx = bit >>> 3;
        int s = (bit & 7) ^ 7;
        // The byte is sign-extended when widened, but s is at most 7, so only the byte's own bits
        // reach position 0.
        return (byte) (buffer[euroIdx] >>> s & 1);
    }

    public static int getIntArrayBit(int[] buffer, int bit) {
        int euroIdx = bit >>> 5;
        int s = (bit & 31) ^ 7;
        return buffer[euroIdx] >>> s & 1;
    }

    public static int getIntArrayBitAlt(int[] buffer, int bit) {
        return getIntArrayBit(buffer, bit);
    }

    public static byte getSwappedBitPair(byte[] buffer, int bit) {
        int b = bit << 1;
        int x = bit >>> 2;
        // Pairs are numbered from the top of each byte, four to a byte: pair 0 shifts by 6 and
        // pair 3 by 0. The pair comes back with its two bits exchanged, so a stored 10 returns as
        // 01.
        int s = (b & 6) ^ 6;
        int v = buffer[x] >>> s;
        return (byte) ((v & 1) << 1 | (v & 2) >> 1);
    }

    public static int setBitInt(int val, int index, int newBitVal) {
        // Index 0 addresses bit 7 of val, as in getIntBit.
        int shift = index ^ 7;
        return val & ~(1 << shift) | (newBitVal << shift);
    }

    public static int parityOfBytes(byte[] buffer, int n) {
        // An n of 0 or 1 gives the parity of buffer[0] alone.
        byte b = buffer[0];

        for (int i = 1; i < n; ++i) {
            b ^= buffer[i];
        }

        b = (byte) (b & 255);
        // A negative byte widens with 24 extra set bits, an even count, so the parity does not
        // change.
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
        // A len that is a multiple of 32 ends on a word boundary, so nothing is masked.
        if ((len & 31) != 0) {
            int i = len >>> 5;
            w[i] = w[i] & prefixMask(len);
        }

    }

    /**
     * Get a bit of a byte array.
     */
    public static int getBit(byte[] x, int ix) {
        // Bit ix counts from the least significant end of byte ix / 8, unlike getByteArrayBit.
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
        // Each pass packs eight 0/1 entries of s, least significant first, and the last pass takes
        // only l - i of them. For l = 10, b[0] gets s[off..off+7] and b[1] gets s[off+8] and
        // s[off+9].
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
            // Scales an unsigned 32-bit draw into [0, n - i), so a lands in [i, n). Earlier steps
            // set only bits above i, so bit i is still clear whenever a is already taken. Each
            // step therefore adds one new bit, provided D starts clear and k <= n.
            final int a = i + (int) ((LengthEncoder.toInt(x, 0) & 0xffffffffL) * (n - i) >> 32);
            final int d = getBit(D, a) != 0 ? i : a;
            setBit(D, d);
        }
    }

    public static int sumBytes(byte[] m) {
        int sum = 0;
        for (int i = 0; i < m.length; ++i) {
            // Adds signed byte values, so a byte of 0xFF counts as -1.
            sum += m[i];
        }
        return sum;
    }
}
