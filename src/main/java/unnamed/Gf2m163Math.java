/*
 * Arithmetic on elements of a 163-bit binary field, each held as three longs using 64, 64 and 35
 * bits. Addition is word-wise xor. multiply and square give a six-word unreduced result, which
 * reduceWide folds back to three words using x^163 = x^7 + x^6 + x^3 + 1, matching its shifts of
 * 3, 6 and 7. invert, computeTrace and multiplyByConstant are built from these steps, and each
 * call allocates its own scratch arrays.
 */
package unnamed;

import java.math.BigInteger;

public class Gf2m163Math {
    public static final long[] CURVE_CONSTANT = new long[]{
        -5270498306774157648L, 5270498306774195053L, 19634136210L};

    /**
     * Limb width for multiply: 163 bits split into three 55-bit limbs, since 3 × 55 = 165.
     */
    public static final long MASK_55 = (1L << 55) - 1;

    /**
     * Bits used in the top word: 163 - 128 = 35.
     */
    public static final long MASK_35 = (1L << 35) - 1;

    /**
     * Each word is read before its own index is written, so z may be the same array as x or y.
     */
    public static void add3(long[] x, long[] y, long[] z) {
        z[0] = x[0] ^ y[0];
        z[1] = x[1] ^ y[1];
        z[2] = x[2] ^ y[2];
    }

    public static void add6(long[] x, long[] y, long[] z) {
        z[0] = x[0] ^ y[0];
        z[1] = x[1] ^ y[1];
        z[2] = x[2] ^ y[2];
        z[3] = x[3] ^ y[3];
        z[4] = x[4] ^ y[4];
        z[5] = x[5] ^ y[5];
    }

    public static void addOne(long[] x, long[] z) {
        z[0] = x[0] ^ 1L;
        z[1] = x[1];
        z[2] = x[2];
    }

    public static void addInPlace(long[] x, long[] z) {
        z[0] ^= x[0];
        z[1] ^= x[1];
        z[2] ^= x[2];
    }

    public static long[] fromBigInteger(BigInteger s) {
        return BigIntegerConverter.toFixedLength(163, s);
    }

    /**
     * Starts from z = h and then, 81 times, squares twice and adds h. z therefore ends as the sum
     * of h^(4^k) for k = 0 to 81, while t holds each six-word unreduced square.
     */
    public static void computeTrace(long[] h, long[] z) {
        long[] t = new long[(163 + 63) >>> 6 << 1];
        GfFieldOps.copy(h, z);
        for (int i = 1; i < 163; i += 2) {
            square(z, t);
            reduceWide(t, z);
            square(z, t);
            reduceWide(t, z);
            addInPlace(h, z);
        }
    }

    /**
     * Packs six 55-bit limbs in place, with limb i starting at bit 55i, into contiguous 64-bit
     * words. For example, limb 2 starts at bit 110, which is bit 46 of word 1, hence w2 << 46.
     */
    public static void reduceHighWords(long[] x) {
        long xOffsetW0 = x[0], xOffsetW1 = x[1], xOffsetW2 = x[2], xOffsetW3 = x[3], xOffsetW4 = x[4], xOffsetW5 = x[5];
        x[0] = xOffsetW0 ^ xOffsetW1 << 55;
        x[1] = (xOffsetW1 >>> 9) ^ xOffsetW2 << 46;
        x[2] = (xOffsetW2 >>> 18) ^ xOffsetW3 << 37;
        x[3] = (xOffsetW3 >>> 27) ^ xOffsetW4 << 28;
        x[4] = (xOffsetW4 >>> 36) ^ xOffsetW5 << 19;
        x[5] = (xOffsetW5 >>> 45);
    }

    /**
     * Splits each operand into 55-bit limbs and forms five limb products, then combines them into
     * six limbs that reduceHighWords packs; the result is unreduced. zz needs at least eight words
     * with zz[0] zero on entry, because multiplyChunk uses zz as its lookup table.
     */
    public static void multiply(long[] x, long[] y, long[] zz) {
        long xOffsetW0 = x[0], xOffsetW1 = x[1];
        long x32 = (xOffsetW1 >>> 46) ^ (x[2] << 18);                      // bit 110+
        long x16 = ((xOffsetW1 << 9) ^ (xOffsetW0 >>> 55)) & MASK_55;    // bit 55..109
        long x0 = xOffsetW0 & MASK_55;                                     // bit 0..54

        long yOffsetW0 = y[0], yOffsetW1 = y[1];
        long y32 = (yOffsetW1 >>> 46) ^ (y[2] << 18);                      // bit 110+
        long y16 = ((yOffsetW1 << 9) ^ (yOffsetW0 >>> 55)) & MASK_55;    // bit 55..109
        long y0 = yOffsetW0 & MASK_55;                                     // bit 0..54

        // zz serves as the lookup table of multiplyChunk until the result is written
        long[] u = new long[10];
        multiplyChunk(zz, x0, y0, u, 0);
        multiplyChunk(zz, x32, y32, u, 2);
        long xSum = x0 ^ x16 ^ x32;
        long ySum = y0 ^ y16 ^ y32;
        multiplyChunk(zz, xSum, ySum, u, 4);
        long xShift = (x16 << 1) ^ (x32 << 2);
        long yShift = (y16 << 1) ^ (y32 << 2);
        multiplyChunk(zz, x0 ^ xShift, y0 ^ yShift, u, 6);
        multiplyChunk(zz, xSum ^ xShift, ySum ^ yShift, u, 8);

        long zr0 = u[8] ^ u[6];
        long zr1 = u[9] ^ u[7];
        long w1 = u[1] ^ u[0] ^ u[4];
        long w2 = u[1] ^ u[5];
        long r0 = (zr0 << 1) ^ u[6] ^ u[0] ^ (u[2] << 4) ^ (u[2] << 1);
        long r1 = w1 ^ (zr0 ^ (zr1 << 1) ^ u[7]) ^ (u[3] << 4) ^ (u[3] << 1) ^ (r0 >>> 55);
        long r2 = w2 ^ zr1 ^ (r1 >>> 55);

        // prefix xor over each 55-bit part
        long prefix0 = ((r0 & MASK_55) >>> 1) ^ ((r1 & 1L) << 54);
        // The doubling shifts turn each bit into the xor of itself and every lower bit, which
        // undoes a multiplication by x + 1. The top bit of each part (>>> 54) carries into the
        // next part.
        prefix0 ^= prefix0 << 1;
        prefix0 ^= prefix0 << 2;
        prefix0 ^= prefix0 << 4;
        prefix0 ^= prefix0 << 8;
        prefix0 ^= prefix0 << 16;
        prefix0 = (prefix0 ^ prefix0 << 32) & MASK_55;

        long prefix1 = ((r1 & MASK_55) >>> 1) ^ ((r2 & 1L) << 54) ^ (prefix0 >>> 54);
        prefix1 ^= prefix1 << 1;
        prefix1 ^= prefix1 << 2;
        prefix1 ^= prefix1 << 4;
        prefix1 ^= prefix1 << 8;
        prefix1 ^= prefix1 << 16;
        prefix1 = (prefix1 ^ prefix1 << 32) & MASK_55;

        long prefix2 = (r2 >>> 1) ^ (prefix1 >>> 54);
        prefix2 ^= prefix2 << 1;
        prefix2 ^= prefix2 << 2;
        prefix2 ^= prefix2 << 4;
        prefix2 ^= prefix2 << 8;
        prefix2 ^= prefix2 << 16;
        prefix2 ^= prefix2 << 32;

        zz[0] = u[0];
        zz[1] = w1 ^ prefix0 ^ u[2];
        zz[2] = prefix0 ^ (w2 ^ prefix1) ^ u[3];
        zz[3] = prefix2 ^ prefix1;
        zz[4] = u[2] ^ prefix2;
        zz[5] = u[3];

        reduceHighWords(zz);
    }

    /* carry-less product of x and y, split into out[offset] and out[offset + 1] */
    public static void multiplyChunk(long[] table, long x, long y, long[] out, int offset) {
        // Entries 1 to 7 hold y times each 3-bit value; entry 0 is never written here and must be
        // zero. Each loop pass looks up three 3-bit digits, nine bits of x, from bit 47 down to
        // bit 2, after the two lowest bits are taken first.
        table[1] = y;
        table[2] = y << 1;
        table[3] = y << 1 ^ y;
        table[4] = y << 2;
        table[5] = y << 2 ^ y;
        table[6] = table[3] << 1;
        table[7] = table[3] << 1 ^ y;
        long u0 = 0;
        long vi = table[(int) x & 3];
        int j = 47;
        do {
            int na = (int) (x >>> j);
            long ti = table[na & 7] ^ table[na >>> 3 & 7] << 3 ^ table[na >>> 6 & 7] << 6;
            vi ^= ti << j;
            // A negative shift count uses only its low six bits, so >>> -j acts as >>> (64 - j)
            // and catches the bits that ti << j pushed past bit 63; for j = 47 that is ti >>> 17.
            u0 ^= ti >>> -j;
        } while ((j -= 9) > 0);
        // The low 55 bits go to out[offset]; the rest, plus the overflow word shifted up by 64 -
        // 55 = 9, go to out[offset + 1].
        out[offset] = vi & MASK_55;
        out[offset + 1] = (vi >>> 55) ^ u0 << 9;
    }

    public static void square(long[] x, long[] zz) {
        BitInterleaver.splitEvenOddArray(x, 0, 3, zz, 0);
    }

    /**
     * Raises h to the power 2^163 - 2, which is its inverse when h is nonzero; zero has no inverse
     * and is rejected. After the first square u = h^2, and each squareRepeated and mulMod pair
     * keeps u = h^(2^k - 2) for k = 3, 4, 7, 10, 19, 28, 55, 82 and finally 163.
     */
    public static void invert(long[] h, long[] z) {
        if (GfFieldOps.isZero(h)) {
            throw new IllegalStateException();
        }
        long[] u = new long[(163 + 63) >>> 6];
        long[] v = new long[(163 + 63) >>> 6];
        squareReduce(h, u);
        squareRepeated(u, 1, v);
        mulMod(u, v, u);
        squareRepeated(v, 1, v);
        mulMod(u, v, u);
        squareRepeated(u, 3, v);
        mulMod(u, v, u);
        squareRepeated(v, 3, v);
        mulMod(u, v, u);
        squareRepeated(u, 9, v);
        mulMod(u, v, u);
        squareRepeated(v, 9, v);
        mulMod(u, v, u);
        squareRepeated(u, 27, v);
        mulMod(u, v, u);
        squareRepeated(v, 27, v);
        mulMod(u, v, u);
        squareRepeated(u, 81, v);
        mulMod(u, v, z);
    }

    public static void mulMod(long[] x, long[] y, long[] z) {
        long[] us = new long[8];
        multiply(x, y, us);
        reduceWide(us, z);
    }

    public static void mulAdd(long[] x, long[] y, long[] z) {
        long[] h = new long[8];
        multiply(x, y, h);
        add6(z, h, z);
    }

    /**
     * Folds word 5 first, then words 4 and 3, and finally the bits of word 2 above bit 35 (field
     * bits 163 and up). Each bit at position 163 + k lands on k, k + 3, k + 6 and k + 7.
     */
    public static void reduceWide(long[] h, long[] z) {
        long x0 = h[0], x1 = h[1], x2 = h[2], x3 = h[3], x4 = h[4], x5 = h[5];
        x3 ^= (x5 >>> 35) ^ (x5 >>> 32) ^ (x5 >>> 29) ^ (x5 >>> 28);
        x2 ^= (x5 << 29) ^ (x5 << 32) ^ (x5 << 35) ^ (x5 << 36)
            ^ (x4 >>> 28) ^ (x4 >>> 35) ^ (x4 >>> 32) ^ (x4 >>> 29);
        long x2Hi = x2 >>> 35;
        z[0] = x0 ^ (x3 << 29) ^ (x3 << 32) ^ (x3 << 35) ^ (x3 << 36)
            ^ x2Hi ^ (x2Hi << 3) ^ (x2Hi << 6) ^ (x2Hi << 7);
        z[1] = x1 ^ (x4 << 29) ^ (x4 << 32) ^ (x4 << 35) ^ (x4 << 36)
            ^ (x3 >>> 28) ^ (x3 >>> 35) ^ (x3 >>> 32) ^ (x3 >>> 29);
        z[2] = x2 & MASK_35;
    }

    public static void reduceWordAt(long[] z, int i) {
        long zOffsetW = z[i + 2], zOffsetWHi = zOffsetW >>> 35;
        z[i] ^= zOffsetWHi << 3 ^ zOffsetWHi ^ zOffsetWHi << 6 ^ zOffsetWHi << 7;
        z[i + 2] = zOffsetW & MASK_35;
    }

    public static void multiplyByConstant(long[] z, long[] t) {
        long[] mod = new long[(163 + 63) >>> 6];
        long t0 = BitInterleaver.shuffle64(z[0]), t1 = BitInterleaver.shuffle64(z[1]);
        mod[0] = (t0 >>> 32) | (t1 & 0xFFFFFFFF00000000L);
        long t2 = BitInterleaver.shuffle64(z[2]);
        mod[1] = (t2 >>> 32);
        mulMod(mod, CURVE_CONSTANT, t);
        t[0] ^= (t0 & 0xFFFFFFFFL) | (t1 << 32);
        t[1] ^= (t2 & 0xFFFFFFFFL);
    }

    public static void squareReduce(long[] h, long[] z) {
        long[] t = new long[(163 + 63) >>> 6 << 1];
        square(h, t);
        reduceWide(t, z);
    }

    public static void squareAdd(long[] h, long[] z) {
        long[] t = new long[(163 + 63) >>> 6 << 1];
        square(h, t);
        add6(z, t, z);
    }

    /**
     * One squaring runs before count is checked, so a count of 0 gives the same result as a count
     * of 1.
     */
    public static void squareRepeated(long[] h, int count, long[] z) {
        long[] t = new long[(163 + 63) >>> 6 << 1];
        square(h, t);
        for (; ; ) {
            reduceWide(t, z);
            if (--count <= 0) {
                break;
            }
            square(z, t);
        }
    }

    /**
     * Returns the xor of bit 0 and bit 157 of h (bit 29 of word 2).
     */
    public static int traceBit(long[] h) {
        return (int) (h[0] ^ (h[2] >>> 29)) & 1;
    }
}
