/*
 * Arithmetic on elements of a binary field of degree 131, each held as three 64-bit words with
 * word 0 lowest. Addition is word-wise XOR. Multiply and square produce five-word unreduced
 * results, and reduceWide folds the bits above 130 back down using x^131 ≡ x^8 + x^3 + x^2 + 1.
 * Every helper allocates its own temporaries, so calls share no state.
 */
package unnamed;

import java.math.BigInteger;

public class BinaryField131
{
    public static final long REDUCTION_TAIL = 7;
    public static final long LIMB_MASK = 0x0000_0FFF_FFFF_FFFFL;
    public static final long[] CONSTANT_WORDS =
    {
        2791191049453778211L,
        2791191049453778402L,
        6
    };

    public static void add(long[] x, long[] y, long[] z)
    {
        z[0] = y[0] ^ x[0];
        z[1] = y[1] ^ x[1];
        z[2] = y[2] ^ x[2];
    }

    public static void addWide(long[] x, long[] y, long[] z)
    {
        z[0] = y[0] ^ x[0];
        z[1] = y[1] ^ x[1];
        z[2] = y[2] ^ x[2];
        z[3] = y[3] ^ x[3];
        z[4] = y[4] ^ x[4];
    }

    public static void addOne(long[] x, long[] z)
    {
        z[0] = x[0] ^ 1L;
        z[1] = x[1];
        z[2] = x[2];
    }

    public static void xorInto(long[] src, long[] dst)
    {
        dst[0] ^= src[0];
        dst[1] ^= src[1];
        dst[2] ^= src[2];
    }

    /**
     * Converts a BigInteger into a 131-bit field element.
     */
    public static long[] fromBigInteger(BigInteger x)
    {
        return BigIntegerConverter.toLongs(131, x);
    }

    public static void powerChain(long[] x, long[] z)
    {
        long[] t0 = new long[5];
        GfFieldOps.copy(x, z);
        // i runs 1, 3, ..., 129, giving 65 rounds that each set z = z^4 + x; starting from z = x,
        // the result is x + x^4 + x^16 + ... + x^(2^130).
        for (int i = 1; i < 131; i += 2)
        {
            square(z, t0);
            reduceWide(t0, z);
            square(z, t0);
            reduceWide(t0, z);
            xorInto(x, z);
        }
    }

    /**
     * Packs six 44-bit limbs back into 64-bit words.
     */
    public static void reduce(long[] z)
    {
        long z0 = z[0], z1 = z[1], z2 = z[2];
        long z3 = z[3], z4 = z[4], z5 = z[5];

        // Limb k starts at bit 44k. Limb 1 at bit 44 straddles words 0 and 1, and limb 3 at bit
        // 132 lands at bit 4 of word 2, with its top bits (>>> 60) spilling into word 3.
        z0 ^= z1 << 44;
        z1 = (z1 >>> 20) ^ (z2 << 24);
        z2 = (z2 >>> 40) ^ (z3 << 4) ^ (z4 << 48);
        z3 = (z3 >>> 60) ^ (z5 << 28) ^ (z4 >>> 16);
        z4 = (z5 >>> 36);
        z5 = 0;

        z[0] = z0;
        z[1] = z1;
        z[2] = z2;
        z[3] = z3;
        z[4] = z4;
        z[5] = z5;
    }

    public static void multiply(long[] x, long[] y, long[] zz)
    {
        long x0 = x[0],
               x1 = x[1],
               x2 = x[2];
        // Cuts the value into limbs at bits 0, 44 and 88. For x2, x1 >>> 24 moves bits 88..127 to
        // positions 0..39, and x2 << 40 places bits 128..130 at 40..42.
        x2 = ((x2 << 40) ^ (x1 >>> 24)) & LIMB_MASK; x1 = ((x1 << 20) ^ (x0 >>> 44)) & LIMB_MASK; x0 &= LIMB_MASK;

        long y0 = y[0],
               y1 = y[1],
               y2 = y[2];
        y2 = ((y2 << 40) ^ (y1 >>> 24)) & LIMB_MASK; y1 = ((y1 << 20) ^ (y0 >>> 44)) & LIMB_MASK; y0 &= LIMB_MASK;

        // u holds five two-word limb products at offsets 0, 2, 4, 6 and 8: the low limbs, the top
        // limbs, and the limb sums evaluated at 1, t and t + 1, where t is a one-bit shift.
        long[] u = new long[10];

        // zz doubles as multiplyChunk's lookup table, so it needs at least 8 words and zz[0] must
        // be zero on entry, because tbl[0] is never written; multiplyReduce and multiplyAccumulate
        // pass fresh arrays.
        multiplyChunk(zz, x0, y0, u, 0);

        multiplyChunk(zz, x2, y2, u, 2);

        long c0 = x0 ^ x1 ^ x2;
        long c1 = y0 ^ y1 ^ y2;
        multiplyChunk(zz, c0, c1, u, 4);

        long c2 = (x1 << 1) ^ (x2 << 2);
        long c3 = (y1 << 1) ^ (y2 << 2);
        multiplyChunk(zz, x0 ^ c2, y0 ^ c3, u, 6);
        multiplyChunk(zz, c0 ^ c2, c1 ^ c3, u, 8);

        long w00 = u[6] ^ u[8], w01 = u[7] ^ u[9];

        long v0 = (w00 << 1) ^ u[6];
        long v1 = w00 ^ (w01 << 1) ^ u[7];

        long zz0 = u[0], zz1 = u[1];
        long zz2 = zz1 ^ u[5];
        zz1 ^= zz0 ^ u[4];

        long HH0 = zz0 ^ v0 ^ (u[2] << 4) ^ (u[2] << 1);
        long HH1 = zz1 ^ v1 ^ (u[3] << 4) ^ (u[3] << 1) ^ (HH0 >>> 44);
        long HH2 = zz2 ^ w01 ^ (HH1 >>> 44);

        // divide by t
        long q0 = ((HH0 & LIMB_MASK) >>> 1) ^ ((HH1 & 1L) << 43);
        long q1 = ((HH1 & LIMB_MASK) >>> 1) ^ ((HH2 & 1L) << 43);
        long q2 = HH2 >>> 1;

        // divide by (t + 1), carrying between the limbs
        q0 ^= q0 << 1; q0 ^= q0 << 2; q0 ^= q0 << 4; q0 ^= q0 << 8; q0 ^= q0 << 16; q0 ^= q0 << 32;
        // Each shift-XOR run turns q into its prefix XOR, so bit i becomes the XOR of bits 0..i.
        // q0 is then cut to 44 bits, and its bit 43, which is the XOR of all its bits, carries
        // into bit 0 of q1.
        q0 &= LIMB_MASK; q1 ^= q0 >>> 43;

        q1 ^= q1 << 1; q1 ^= q1 << 2; q1 ^= q1 << 4; q1 ^= q1 << 8; q1 ^= q1 << 16; q1 ^= q1 << 32;
        q1 &= LIMB_MASK; q2 ^= q1 >>> 43;

        q2 ^= q2 << 1; q2 ^= q2 << 2; q2 ^= q2 << 4; q2 ^= q2 << 8; q2 ^= q2 << 16; q2 ^= q2 << 32;

        zz[0] = zz0;
        zz[1] = zz1 ^ q0 ^ u[2];
        zz[2] = zz2 ^ q1 ^ q0 ^ u[3];
        zz[3] = q2 ^ q1;
        zz[4] = q2 ^ u[2];
        zz[5] = u[3];

        reduce(zz);
    }

    /**
     * Carry-less product of two 44-bit limbs, up to 87 bits, split at bit 44 into z[zOff] and
     * z[zOff + 1]. tbl[k] holds k·y for k = 1..7, and x is read three bits at a time, 15 bits per
     * pass, at shifts 0, 30 and 15.
     */
    public static void multiplyChunk(long[] tbl, long x, long y, long[] z, int zOff)
    {
        tbl[1] = y;
        tbl[2] = y << 1; tbl[3] = tbl[2] ^ y;
        tbl[4] = y << 2; tbl[5] = tbl[4] ^ y;
        tbl[6] = tbl[3] << 1; tbl[7] = tbl[6] ^ y;

        int idx0 = (int)x;
        long v00 = tbl[idx0 & 7] ^ (tbl[(idx0 >>> 3) & 7] << 3) ^
                   (tbl[(idx0 >>> 6) & 7] << 6) ^ (tbl[(idx0 >>> 9) & 7] << 9) ^
                   (tbl[(idx0 >>> 12) & 7] << 12);
        long v01 = 0;

        int j = 30;
        do
        {
            int idx1 = (int)(x >>> j);
            long H = tbl[idx1 & 7] ^ (tbl[(idx1 >>> 3) & 7] << 3) ^
                     (tbl[(idx1 >>> 6) & 7] << 6) ^ (tbl[(idx1 >>> 9) & 7] << 9) ^
                     (tbl[(idx1 >>> 12) & 7] << 12);
            v00 ^= H << j;
            // A negative shift count uses its low six bits, so >>> -30 acts as >>> 34 and recovers
            // the bits that << 30 pushed past bit 63.
            v01 ^= H >>> -j;
            j -= 15;
        }
        while (j > 0);

        z[zOff    ] = v00        & LIMB_MASK;
        z[zOff + 1] = v00 >>> 44 ^ v01 << 20;
    }

    public static void square(long[] x, long[] zz)
    {
        BitInterleaver.splitEvenOddArray(x, 0, 2, zz, 0);
        long x2 = x[2];
        zz[4] = BitInterleaver.spreadBits8((int)x2) & 0xffffffffL;
    }

    /**
     * Computes x^(2^131 − 2), the inverse of a nonzero element, by an addition chain. Exponents of
     * the form 2^k − 1 grow through 3, 15, 255, ..., 2^64 − 1; one square-and-multiply by x gives
     * 2^65 − 1; 65 squarings times that value give 2^130 − 1; and a last squaring gives 2^131 − 2.
     */
    public static void invert(long[] x, long[] z)
    {
        if (GfFieldOps.isZero(x))
        {
            throw new IllegalStateException();
        }

        long[] x2 = new long[3];
        long[] x3 = new long[3];

        squareReduce(x, x2);
        multiplyReduce(x2, x, x2);
        squareRepeated(x2, 2, x3);
        multiplyReduce(x3, x2, x3);
        squareRepeated(x3, 4, x2);
        multiplyReduce(x2, x3, x2);
        squareRepeated(x2, 8, x3);
        multiplyReduce(x3, x2, x3);
        squareRepeated(x3, 16, x2);
        multiplyReduce(x2, x3, x2);
        squareRepeated(x2, 32, x3);
        multiplyReduce(x3, x2, x3);

        squareReduce(x3, x3);
        multiplyReduce(x3, x, x3);
        squareRepeated(x3, 65, x2);
        multiplyReduce(x2, x3, x2);

        squareReduce(x2, z);
    }

    public static void multiplyReduce(long[] x, long[] y, long[] z)
    {
        long[] tt = new long[8];
        multiply(x, y, tt);
        reduceWide(tt, z);
    }

    public static void multiplyAccumulate(long[] x, long[] y, long[] z)
    {
        long[] tt = new long[8];
        multiply(x, y, tt);
        addWide(z, tt, z);
    }

    /**
     * Word 4 is folded first into words 1..3 using x^256 ≡ x^133 + x^128 + x^127 + x^125, then
     * word 3 into words 0..2 using x^192 ≡ x^69 + x^64 + x^63 + x^61.
     */
    public static void reduceWide(long[] t, long[] z)
    {
        long t0 = t[0];
        long t1 = t[1];
        long t2 = t[2];
        long t3 = t[3];
        long t4 = t[4];

        t3 ^= t4 >>> 59;
        t1 ^= (t4 << 61) ^ (t4 << 63);
        t2 ^= (t4 >>> 3) ^ (t4 >>> 1) ^ t4 ^ (t4 << 5);

        t0 ^= (t3 << 61) ^ (t3 << 63);
        t1 ^= (t3 >>> 3) ^ (t3 >>> 1) ^ t3 ^ (t3 << 5);
        t2 ^= t3 >>> 59;

        // tt holds bits 131 and up, each replaced by x^8 + x^3 + x^2 + 1. The bits that tt << 8
        // pushes out of word 0 reappear in word 1 as t2 >>> 59.
        long tt = t2 >>> 3;

        z[0] = t0 ^ tt ^ (tt << 2) ^ (tt << 3) ^ (tt << 8);
        z[1] = t1 ^ (t2 >>> 59);
        z[2] = t2 & REDUCTION_TAIL;
    }

    public static void reduceTop(long[] z, int off)
    {
        long z2 = z[off + 2];
        long t2 = z2 >>> 3;
        t2 ^= (t2 << 2) ^ (t2 << 3) ^ (t2 << 8);

        z[off    ] ^= t2;
        z[off + 1] ^= z2 >>> 59;
        z[off + 2]  = z2 & 7L;
    }

    public static void mixWithConstant(long[] x, long[] z)
    {
        long[] t = new long[3];
        long x0e = BitInterleaver.shuffle64(x[0]), x0o = BitInterleaver.shuffle64(x[1]);
        t[0] = x0e >>> 32 | (x0o & 0xffffffff00000000L);
        long x1o = BitInterleaver.shuffle64(x[2]);
        t[1] = x1o >>> 32;
        multiplyReduce(t, CONSTANT_WORDS, z);
        z[0] ^= (x0e & 0xffffffffL) | (x0o << 32);
        z[1] ^= x1o & 0xffffffffL;
    }

    public static void squareReduce(long[] x, long[] z)
    {
        long[] tt = new long[5];
        square(x, tt);
        reduceWide(tt, z);
    }

    public static void squareAccumulate(long[] x, long[] z)
    {
        long[] tt = new long[5];
        square(x, tt);
        addWide(z, tt, z);
    }

    /**
     * Squares count times, reducing after each step; a count of 0 or less still squares once. z
     * may be the same array as x.
     */
    public static void squareRepeated(long[] x, int count, long[] z)
    {
        long[] tt = new long[5];
        square(x, tt);
        for (;;)
        {
            reduceWide(tt, z);
            if (--count <= 0)
                return;
            square(z, tt);
        }
    }

    public static int trace(long[] x)
    {
        long t = x[0];
        t ^= x[1] >>> 59;
        t ^= x[2] >>> 1;
        return (int)t & 1;
    }
}
