/*
 * Provides addition, multiplication, squaring, reduction, inversion, trace and related steps for
 * GF(2^239) elements. Multiplication splits each operand into four 60-bit limbs and forms nine
 * limb products with mulWord in a two-level Karatsuba pattern. It repacks them with shiftRight
 * into an eight-word product, which reduce folds back to four words. Squaring skips
 * multiplication: sparseExpand produces the eight-word square for the same reduce. invert, squareN
 * and frobenius use only those two primitives, and eight-word results are accumulated by XOR, so
 * they must start zeroed.
 */
package unnamed;

import java.math.BigInteger;

/**
 * Arithmetic in GF(2^239) with the reduction polynomial x^239 + x^158 + 1. Field elements are
 * held in four 64-bit words, unreduced products in eight.
 */
public class Gf2m239Arithmetic {
    /**
     * Keeps the 47 bits (239 - 192) of the top word that belong to a reduced element.
     */
    public static final long MASK47 = 0x7FFFFFFFFFFFL;
    public static final long MASK60 = 0xFFFFFFFFFFFFFFFL;

    /**
     * Addition in characteristic 2 is XOR; each index is read before it is written, so out may be
     * the same array as a or b.
     */
    public static void add(long[] a, long[] b, long[] out) {
        out[0] = a[0] ^ b[0];
        out[1] = a[1] ^ b[1];
        out[2] = a[2] ^ b[2];
        out[3] = a[3] ^ b[3];
    }

    public static void addExt(long[] a, long[] b, long[] out) {
        out[0] = a[0] ^ b[0];
        out[1] = a[1] ^ b[1];
        out[2] = a[2] ^ b[2];
        out[3] = a[3] ^ b[3];
        out[4] = a[4] ^ b[4];
        out[5] = a[5] ^ b[5];
        out[6] = a[6] ^ b[6];
        out[7] = a[7] ^ b[7];
    }

    public static void addOne(long[] value, long[] output) {
        output[0] = value[0] ^ 1;
        output[1] = value[1];
        output[2] = value[2];
        output[3] = value[3];
    }

    public static void addTo(long[] value, long[] output) {
        output[0] ^= value[0];
        output[1] ^= value[1];
        output[2] ^= value[2];
        output[3] ^= value[3];
    }

    public static long[] fromBigInteger(BigInteger big) {
        return BigIntegerConverter.toLongArray(239, big);
    }

    /**
     * Each pass sets output to output^4 + value. After the 119 passes (i = 1, 3, ..., 237), output
     * holds value + value^4 + value^16 + ... + value^(4^119), the half-trace sum for odd degree
     * 239. value is added back every pass, so it must be a different array from output.
     */
    public static void frobenius(long[] value, long[] output) {
        long[] expanded = new long[8];
        Nat256Words.copy(value, output);
        for (int i = 1; i < 239; i += 2) {
            Gf2m239Arithmetic.sparseExpand(output, expanded);
            Gf2m239Arithmetic.reduce(expanded, output);
            Gf2m239Arithmetic.sparseExpand(output, expanded);
            Gf2m239Arithmetic.reduce(expanded, output);
            Gf2m239Arithmetic.addTo(value, output);
        }
    }

    /** Packs an eight-limb product of 60-bit limbs back into 64-bit words. */
    public static void shiftRight(long[] value) {
        long v0 = value[0];
        long v1 = value[1];
        long v2 = value[2];
        long v3 = value[3];
        long v4 = value[4];
        long v5 = value[5];
        long v6 = value[6];
        long v7 = value[7];
        value[0] = v0 ^ v1 << 60;
        value[1] = v2 << 56 ^ v1 >>> 4;
        value[2] = v3 << 52 ^ v2 >>> 8;
        value[3] = v4 << 48 ^ v3 >>> 12;
        value[4] = v5 << 44 ^ v4 >>> 16;
        value[5] = v6 << 40 ^ v5 >>> 20;
        value[6] = v7 << 36 ^ v6 >>> 24;
        value[7] = v7 >>> 28;
    }

    /** Splits a four-word element into four 60-bit limbs. */
    public static void halve(long[] value, long[] output) {
        long v0 = value[0];
        long v1 = value[1];
        long v2 = value[2];
        long v3 = value[3];
        output[0] = v0 & 0xFFFFFFFFFFFFFFFL;
        output[1] = (v0 >>> 60 ^ v1 << 4) & 0xFFFFFFFFFFFFFFFL;
        output[2] = (v1 >>> 56 ^ v2 << 8) & 0xFFFFFFFFFFFFFFFL;
        // The top limb is left unmasked: v3 holds at most 47 bits, so v3 << 12 ends at bit 58 and
        // still fits in 60 bits.
        output[3] = v2 >>> 52 ^ v3 << 12;
    }

    public static void multiply(long[] x, long[] y, long[] output) {
        long[] halvedX = new long[4];
        long[] halvedY = new long[4];
        halve(x, halvedX);
        halve(y, halvedY);
        // Scratch table shared by every mulWord call; output must arrive all zeros because each
        // product is XORed into it.
        long[] temp = new long[8];
        mulWord(temp, halvedX[0], halvedY[0], output, 0);
        mulWord(temp, halvedX[1], halvedY[1], output, 1);
        mulWord(temp, halvedX[2], halvedY[2], output, 2);
        mulWord(temp, halvedX[3], halvedY[3], output, 3);
        // Karatsuba needs each diagonal product added again one limb higher, where it cancels its
        // share of the cross product below; in GF(2) subtraction is XOR, so this in-place fold
        // does it.
        for (int i = 5; i > 0; --i) {
            output[i] ^= output[i - 1];
        }
        // Cross product of each limb pair, placed at that pair's middle position.
        mulWord(temp, halvedX[0] ^ halvedX[1], halvedY[0] ^ halvedY[1], output, 1);
        mulWord(temp, halvedX[2] ^ halvedX[3], halvedY[2] ^ halvedY[3], output, 3);
        // Second Karatsuba level: the same fold two limbs apart, for the halves made of limbs 0-1
        // and 2-3.
        for (int i = 7; i > 1; --i) {
            output[i] ^= output[i - 2];
        }
        long xSum0 = halvedX[0] ^ halvedX[2];
        long xSum1 = halvedX[1] ^ halvedX[3];
        long ySum0 = halvedY[0] ^ halvedY[2];
        long ySum1 = halvedY[1] ^ halvedY[3];
        mulWord(temp, xSum0 ^ xSum1, ySum0 ^ ySum1, output, 3);
        // The product of the half sums gets its own one-level Karatsuba in three words, then is
        // added across limbs 2 to 5.
        long[] centerResult = new long[3];
        mulWord(temp, xSum0, ySum0, centerResult, 0);
        mulWord(temp, xSum1, ySum1, centerResult, 1);
        long z0 = centerResult[0];
        long z1 = centerResult[1];
        long z2 = centerResult[2];
        output[2] ^= z0;
        output[3] ^= z0 ^ z1;
        output[4] ^= z1 ^ z2;
        output[5] ^= z2;
        // Limbs sit at multiples of 60 bits; shiftRight moves them onto 64-bit word boundaries.
        shiftRight(output);
    }

    /** Carry-less product of two 60-bit limbs using a 3-bit window table, added into z[pos] and z[pos + 1]. */
    public static void mulWord(long[] table, long x, long y, long[] z, int pos) {
        // Holds y times every polynomial of degree below 3; table[0] is never written and stays
        // zero from multiply's fresh array.
        table[1] = y;
        table[2] = y << 1;
        table[3] = table[2] ^ y;
        table[4] = y << 2;
        table[5] = table[4] ^ y;
        table[6] = table[3] << 1;
        table[7] = table[6] ^ y;
        // Each lookup uses only six low bits of i, so truncating x to int loses nothing here.
        int i = (int)x;
        long u0 = table[i & 7];
        long u1 = table[i >>> 3 & 7];
        long m = u0 ^ u1 << 3;
        long h = 0L;
        // Nine more six-bit windows, at j = 54, 48, ..., 6, cover bits 6 to 59 of x; each window
        // is two table lookups combined as v0 ^ v1 << 3.
        for (int j = 54; j > 0; j -= 6) {
            i = (int)(x >>> j);
            long v0 = table[i & 7];
            long v1 = table[i >>> 3 & 7];
            long v = v0 ^ v1 << 3;
            m ^= v << j;
            // Java masks the shift count to six bits, so >>> -j means >>> (64 - j) and moves the
            // bits pushed past bit 63 by << j into h; for j = 54 it is v >>> 10.
            h ^= v >>> -j;
        }
        // Table entries hold y shifted left by up to 2 bits, and v1 is shifted 3 more. When bit 59
        // of y is set, a bit is lost at position 64 of v for every window whose top bit (bits 5,
        // 11, ..., 59 of x) is set. This mask puts those bits back into h at bit j.
        long mask = y << 4 >> 63;
        mask &= x & 0x820820820820820L;
        h ^= mask >>> 5;
        // Re-splits the 128-bit result at bit 60 instead of 64: h moves up 4 and takes m's top 4
        // bits, so a product bit at 62 becomes bit 2 of h.
        h <<= 4;
        h ^= m >>> 60;
        m &= 0xFFFFFFFFFFFFFFFL;
        z[pos] ^= m;
        z[pos + 1] ^= h;
    }

    public static void sparseExpand(long[] value, long[] output) {
        // Serves as the unreduced square: squaring in characteristic 2 has no cross terms, and
        // square passes this result straight to reduce.
        BitInterleaver.splitEvenOddArray(value, 0, 4, output, 0);
    }

    /**
     * Zero has no inverse and is rejected. Any other value is raised to 2^239 - 2, which is its
     * inverse because the nonzero elements form a group of order 2^239 - 1.
     */
    public static void invert(long[] value, long[] output) {
        if (Nat256Words.isZero(value)) {
            throw new IllegalStateException();
        }
        long[] temp1 = new long[4];
        long[] temp2 = new long[4];
        // Addition chain on exponents 2^k - 1: this pair leaves value^3 (k = 2), and later steps
        // reach k = 3, 6, 7, 14, 28, 29, 58, 59, 118, 119 and 238.
        Gf2m239Arithmetic.square(value, temp1);
        Gf2m239Arithmetic.multiplyReduced(temp1, value, temp1);
        Gf2m239Arithmetic.square(temp1, temp1);
        Gf2m239Arithmetic.multiplyReduced(temp1, value, temp1);
        Gf2m239Arithmetic.squareN(temp1, 3, temp2);
        Gf2m239Arithmetic.multiplyReduced(temp2, temp1, temp2);
        Gf2m239Arithmetic.square(temp2, temp2);
        Gf2m239Arithmetic.multiplyReduced(temp2, value, temp2);
        Gf2m239Arithmetic.squareN(temp2, 7, temp1);
        Gf2m239Arithmetic.multiplyReduced(temp1, temp2, temp1);
        Gf2m239Arithmetic.squareN(temp1, 14, temp2);
        Gf2m239Arithmetic.multiplyReduced(temp2, temp1, temp2);
        Gf2m239Arithmetic.square(temp2, temp2);
        Gf2m239Arithmetic.multiplyReduced(temp2, value, temp2);
        Gf2m239Arithmetic.squareN(temp2, 29, temp1);
        Gf2m239Arithmetic.multiplyReduced(temp1, temp2, temp1);
        Gf2m239Arithmetic.square(temp1, temp1);
        Gf2m239Arithmetic.multiplyReduced(temp1, value, temp1);
        Gf2m239Arithmetic.squareN(temp1, 59, temp2);
        Gf2m239Arithmetic.multiplyReduced(temp2, temp1, temp2);
        Gf2m239Arithmetic.square(temp2, temp2);
        Gf2m239Arithmetic.multiplyReduced(temp2, value, temp2);
        Gf2m239Arithmetic.squareN(temp2, 119, temp1);
        Gf2m239Arithmetic.multiplyReduced(temp1, temp2, temp1);
        // The final squaring turns exponent 2^238 - 1 into 2^239 - 2.
        Gf2m239Arithmetic.square(temp1, output);
    }

    public static void multiplyReduced(long[] x, long[] y, long[] output) {
        long[] product = new long[8];
        Gf2m239Arithmetic.multiply(x, y, product);
        Gf2m239Arithmetic.reduce(product, output);
    }

    /**
     * Adds the unreduced product into an eight-word accumulator, so several products can be summed
     * before one reduce.
     */
    public static void multiplyAddToExt(long[] x, long[] y, long[] output) {
        long[] product = new long[8];
        Gf2m239Arithmetic.multiply(x, y, product);
        Gf2m239Arithmetic.addExt(output, product, output);
    }

    /**
     * Uses x^239 = x^158 + 1: a bit at 239 + k is cleared and added at k and at 158 + k. For
     * example, bit 256 (bit 0 of word 4) goes to bit 17 via v4 << 17 and to bit 175 (bit 47 of
     * word 2) via v4 << 47. All input words are read before output is written, so output may be
     * input itself.
     */
    public static void reduce(long[] input, long[] output) {
        long v0 = input[0];
        long v1 = input[1];
        long v2 = input[2];
        long v3 = input[3];
        long v4 = input[4];
        long v5 = input[5];
        long v6 = input[6];
        long v7 = input[7];
        // Words 7 down to 4 are folded from the top; each fold lands partly in lower words that
        // are folded afterwards.
        v6 ^= v7 >>> 17;
        v5 ^= v7 << 47 ^ v6 >>> 17;
        v4 ^= v7 >>> 47 ^ v6 << 47 ^ v5 >>> 17;
        v3 ^= v7 << 17 ^ v6 >>> 47 ^ v5 << 47 ^ v4 >>> 17;
        // Bits 239 to 255 still left in word 3 go to bit 0 and, shifted by 30, to bit 158 (bit 30
        // of word 2).
        long t = v3 >>> 47;
        output[0] = v0 ^ v4 << 17 ^ t;
        output[1] = v1 ^ v5 << 17 ^ v4 >>> 47;
        output[2] = t << 30 ^ (v2 ^ v6 << 17 ^ v5 >>> 47 ^ v4 << 47);
        output[3] = v3 & 0x7FFFFFFFFFFFL;
    }

    /**
     * Performs only that last fold, on the four words starting at index, clearing bits above 47 of
     * value[index + 3].
     */
    public static void reduceStep(long[] value, int index) {
        long t = value[index + 3];
        long carry = t >>> 47;
        long[] temp = value;
        long andMask = 0x7FFFFFFFFFFFL;
        temp[index] ^= carry;
        temp[index + 2] ^= carry << 30;
        temp[index + 3] = t & andMask;
    }

    /**
     * Each word is bit-shuffled, and the low 32-bit halves are paired into low0 and low1, the high
     * halves into high0 and high1. The value built from the high halves is XORed into aux at bit
     * offsets 39 and 120, which multiplies it by x^39 + x^120. The result is reduced and the low
     * halves are added to it.
     */
    public static void unpack(long[] input, long[] output) {
        long x0 = BitInterleaver.shuffle64(input[0]);
        long x1 = BitInterleaver.shuffle64(input[1]);
        long low0 = x1 << 32 | x0 & 0xFFFFFFFFL;
        long high0 = x0 >>> 32 | x1 & (~0xFFFFFFFFL);
        long x2 = BitInterleaver.shuffle64(input[2]);
        long x3 = BitInterleaver.shuffle64(input[3]);
        long low1 = x3 << 32 | x2 & 0xFFFFFFFFL;
        long high1 = x3 & (~0xFFFFFFFFL) | x2 >>> 32;
        long t0 = high1 >>> 49;
        long t1 = high1 << 15 | high0 >>> 49;
        long t2 = high1 ^ high0 << 15;
        long[] aux = new long[8];
        int[] taps = new int[]{39, 120};
        for (int tap = 0; tap < taps.length; ++tap) {
            int shift = taps[tap];
            // Tap 39 lands in word 0 at bit 39 and tap 120 in word 1 at bit 56, so index + 4 stays
            // within aux's eight words.
            int index = shift >>> 6;
            int bitShift = shift & 0x3F;
            int inverseShift = -bitShift;
            aux[index] ^= high0 << bitShift;
            aux[index + 1] ^= t2 << bitShift | high0 >>> inverseShift;
            aux[index + 2] ^= t1 << bitShift | t2 >>> inverseShift;
            aux[index + 3] ^= t0 << bitShift | t1 >>> inverseShift;
            aux[index + 4] ^= t0 >>> inverseShift;
        }
        Gf2m239Arithmetic.reduce(aux, output);
        output[0] = output[0] ^ low0;
        output[1] = output[1] ^ low1;
    }

    public static void square(long[] value, long[] output) {
        long[] temp = new long[8];
        Gf2m239Arithmetic.sparseExpand(value, temp);
        Gf2m239Arithmetic.reduce(temp, output);
    }

    public static void squareAddToExt(long[] input, long[] output) {
        long[] square = new long[8];
        Gf2m239Arithmetic.sparseExpand(input, square);
        Gf2m239Arithmetic.addExt(output, square, output);
    }

    /**
     * Squares n times, with one expand and one reduce each; the body runs before the count is
     * checked, so n of 0 or less still squares once. input and output may be the same array.
     */
    public static void squareN(long[] input, int n, long[] output) {
        long[] expanded = new long[8];
        Gf2m239Arithmetic.sparseExpand(input, expanded);
        do {
            Gf2m239Arithmetic.reduce(expanded, output);
            if (--n <= 0) break;
            Gf2m239Arithmetic.sparseExpand(output, expanded);
        } while (true);
    }

    /**
     * Returns 0 or 1: the XOR of coefficient bits 0, 81 (bit 17 of word 1) and 162 (bit 34 of word
     * 2).
     */
    public static int trace(long[] value) {
        return (int)(value[0] ^ value[1] >>> 17 ^ value[2] >>> 34) & 1;
    }
}
