/*
 * Arithmetic in GF(2^283), which is polynomials over GF(2) modulo x^283 + x^12 + x^7 + x^5 + 1.
 * Each element is five 64-bit words, least significant first, with only the low 27 bits of word 4
 * in use. Addition is XOR. multiply and squareExt give unreduced double-width results, and reduce
 * folds these back to five words. invert and exponentiate are chains of those steps.
 */
package unnamed;

import java.math.BigInteger;

public class Sect283Field
{
    /**
     * Low 27 bits: the part of word 4 below bit 283 (4 * 64 + 27).
     */
    public static final long M27 = 134217727L;
    /**
     * Low 57 bits, the limb width used by split and mulStep.
     */
    public static final long M57 = 144115188075855871L;

    public static final long[] ROOT_Z = new long[]{ 878416384462358536L, 3513665537849438403L, -9076969306111048948L,
        585610922974906400L, 34087042L };

    public static void add(long[] x, long[] y, long[] z)
    {
        z[0] = x[0] ^ y[0];
        z[1] = x[1] ^ y[1];
        z[2] = x[2] ^ y[2];
        z[3] = x[3] ^ y[3];
        z[4] = x[4] ^ y[4];
    }

    public static void addExt(long[] xx, long[] yy, long[] zz)
    {
        zz[0] = xx[0] ^ yy[0];
        zz[1] = xx[1] ^ yy[1];
        zz[2] = xx[2] ^ yy[2];
        zz[3] = xx[3] ^ yy[3];
        zz[4] = xx[4] ^ yy[4];
        zz[5] = xx[5] ^ yy[5];
        zz[6] = xx[6] ^ yy[6];
        zz[7] = xx[7] ^ yy[7];
        zz[8] = xx[8] ^ yy[8];
    }

    public static void addOne(long[] x, long[] z)
    {
        z[0] = x[0] ^ 1L;
        z[1] = x[1];
        z[2] = x[2];
        z[3] = x[3];
        z[4] = x[4];
    }

    public static void addTo(long[] x, long[] z)
    {
        z[0] ^= x[0];
        z[1] ^= x[1];
        z[2] ^= x[2];
        z[3] ^= x[3];
        z[4] ^= x[4];
    }

    public static long[] fromBigInteger(BigInteger x)
    {
        return BigIntegerConverter.convert(283, x);
    }

    /**
     * Sets y = x, then 141 times (i = 1, 3, ..., 281) sets y = y^4 + x, ending with x + x^4 + x^16
     * + ... + x^(4^141). y must be a different array from x, or addTo would clear it.
     */
    public static void exponentiate(long[] x, long[] y)
    {
        long[] v = new long[9];
        NatHelper.copy(x, y);
        for (int i = 1; i < 283; i += 2)
        {
            squareExt(y, v);
            reduce(v, y);
            squareExt(y, v);
            reduce(v, y);
            addTo(x, y);
        }
    }

    /**
     * Does no modular reduction. It packs ten 57-bit limbs in place into dense 64-bit words, with
     * limb k starting at bit 57k; for example, limb 1 gives its low 7 bits to the top of word 0
     * and the rest to word 1.
     */
    public static void reduceExt(long[] zz)
    {
        long z0 = zz[0], z1 = zz[1], z2 = zz[2], z3 = zz[3], z4 = zz[4], z5 = zz[5], z6 = zz[6], z7 = zz[7], z8 = zz[8],
            z9 = zz[9];

        z0 ^= z1 << 57;
        z1 = z1 >>> 7 ^ z2 << 50;
        z2 = z2 >>> 14 ^ z3 << 43;
        z3 = z3 >>> 21 ^ z4 << 36;
        z4 = z4 >>> 28 ^ z5 << 29;
        z5 = z5 >>> 35 ^ z6 << 22;
        z6 = z6 >>> 42 ^ z7 << 15;
        z7 = z7 >>> 49 ^ z8 << 8;
        z8 = z8 >>> 56 ^ z9 << 1;
        z9 = z9 >>> 63;

        zz[0] = z0;
        zz[1] = z1;
        zz[2] = z2;
        zz[3] = z3;
        zz[4] = z4;
        zz[5] = z5;
        zz[6] = z6;
        zz[7] = z7;
        zz[8] = z8;
        zz[9] = z9;
    }

    /**
     * Cuts an element into five 57-bit limbs; limb 4 starts at bit 228 and holds 55 bits for a
     * reduced input, so it needs no mask.
     */
    public static void split(long[] x, long[] z)
    {
        long x0 = x[0], x1 = x[1], x2 = x[2], x3 = x[3], x4 = x[4];

        z[0] = x0 & M57;
        z[1] = (x0 >>> 57 ^ x1 << 7) & M57;
        z[2] = (x1 >>> 50 ^ x2 << 14) & M57;
        z[3] = (x2 >>> 43 ^ x3 << 21) & M57;
        z[4] = x3 >>> 36 ^ x4 << 28;
    }

    /**
     * zz needs ten words. It also serves as mulStep's lookup table, so its old contents are lost.
     * c collects 13 two-limb products: five of matching limbs and eight of XOR-combined limbs. The
     * XOR sums below merge them into ten limbs, which reduceExt then packs.
     */
    public static void multiply(long[] x, long[] y, long[] zz)
    {
        long[] A = new long[5], B = new long[5];
        split(x, A);
        split(y, B);
        long[] c = new long[26];
        mulStep(zz, A[0], B[0], c, 0);
        mulStep(zz, A[1], B[1], c, 2);
        mulStep(zz, A[2], B[2], c, 4);
        mulStep(zz, A[3], B[3], c, 6);
        mulStep(zz, A[4], B[4], c, 8);
        long t0 = A[0] ^ A[1], t1 = B[0] ^ B[1];
        long t2 = A[0] ^ A[2], t3 = B[0] ^ B[2];
        long t4 = A[2] ^ A[4], t5 = B[2] ^ B[4];
        long t6 = A[3] ^ A[4], t7 = B[3] ^ B[4];
        long t8 = t2 ^ A[3], t9 = t3 ^ B[3];
        long tA = t4 ^ A[1], tB = t5 ^ B[1];
        long t12 = t0 ^ t6, t13 = t1 ^ t7;
        long t14 = t12 ^ A[2], t15 = t13 ^ B[2];

        mulStep(zz, t12, t13, c, 22);
        mulStep(zz, t14, t15, c, 24);

        mulStep(zz, t0, t1, c, 10);
        mulStep(zz, t2, t3, c, 12);
        mulStep(zz, t4, t5, c, 14);
        mulStep(zz, t6, t7, c, 16);
        mulStep(zz, t8, t9, c, 18);
        mulStep(zz, tA, tB, c, 20);

        zz[0] = c[0];
        zz[9] = c[9];

        // combine the partial products into the 10-word result
        long c0 = c[0];
        long s1 = c[1] ^ c0;
        long s2 = c[2] ^ s1;
        long z1 = zz[1] = c[10] ^ s2;
        long s34 = c[3] ^ c[4];
        long z2 = zz[2] = s2 ^ (s34 ^ (c[11] ^ c[12]));
        long s56 = c[5] ^ c[6];
        long s3 = s1 ^ s34 ^ s56 ^ c[8];
        long s1314 = c[13] ^ c[14];
        zz[3] = s3 ^ s1314 ^ (c[18] ^ c[22] ^ c[24]);
        long s789 = c[7] ^ c[8] ^ c[9];
        long z8 = zz[8] = s789 ^ c[17];
        zz[7] = s789 ^ s56 ^ (c[15] ^ c[16]);
        long s4 = c[19] ^ c[20] ^ (c[25] ^ c[24]);
        zz[4] = s4 ^ (c[18] ^ c[23]) ^ (z1 ^ zz[7]);
        zz[5] = z2 ^ z8 ^ s4 ^ (c[21] ^ c[22]);
        zz[6] = s3 ^ c0 ^ c[9] ^ s1314 ^ c[21] ^ c[23] ^ c[25];

        reduceExt(zz);
    }

    /**
     * Carry-less product of two limbs below 2^57. x[1..7] gets xVal times each 3-bit polynomial 1
     * to 7. u is read first as 3 bits, then as 9-bit chunks at shifts 48 down to 3. z[zOff] gets
     * bits 0-56, and z[zOff + 1] gets the bits from 57 up.
     */
    public static void mulStep(long[] x, long u, long xVal, long[] z, int zOff)
    {
        // table of small multiples of xVal, x[0] is expected to be zero
        x[1] = xVal;
        x[2] = xVal << 1;
        x[3] = x[2] ^ xVal;
        x[4] = xVal << 2;
        x[5] = x[4] ^ xVal;
        x[6] = x[3] << 1;
        x[7] = x[6] ^ xVal;

        long z0 = x[(int)u & 7];
        long z1 = 0L;

        int s = 48;
        do
        {
            int v = (int)(u >>> s);
            long g = x[v & 7] ^ x[v >>> 3 & 7] << 3 ^ x[v >>> 6 & 7] << 6;
            z0 ^= g << s;
            // g >>> -s is g >>> (64 - s), which keeps the bits that g << s pushed past bit 63.
            z1 ^= g >>> -s;
            s -= 9;
        }
        while (s > 0);

        z[zOff] = z0 & M57;
        z[zOff + 1] = ((u & 0x0100804020100800L & xVal << 7 >> 63) >>> 8 ^ z1) << 7 ^ z0 >>> 57;
    }

    public static void squareExt(long[] x, long[] zz)
    {
        BitInterleaver.splitEvenOddArray(x, 0, 4, zz, 0);
        zz[8] = BitInterleaver.compactBits((int)x[4]);
    }

    /**
     * Computes x^(2^283 - 2), the inverse. Each squareN-then-multiplyMod step doubles k in x^(2^k
     * - 1), and a square times x adds one, running k = 2, 4, 8, 16, 17, 34, 35, 70, 140, 141, 282.
     * The last square gives 2^283 - 2. Zero has no inverse, so it throws.
     */
    public static void invert(long[] x, long[] z)
    {
        if (NatHelper.isZero(x))
        {
            throw new IllegalStateException();
        }

        long[] t0 = new long[5], t1 = new long[5];
        square(x, t0);
        multiplyMod(t0, x, t0);
        squareN(t0, 2, t1);
        multiplyMod(t1, t0, t1);
        squareN(t1, 4, t0);
        multiplyMod(t0, t1, t0);
        squareN(t0, 8, t1);
        multiplyMod(t1, t0, t1);
        square(t1, t1);
        multiplyMod(t1, x, t1);
        squareN(t1, 17, t0);
        multiplyMod(t0, t1, t0);
        square(t0, t0);
        multiplyMod(t0, x, t0);
        squareN(t0, 35, t1);
        multiplyMod(t1, t0, t1);
        squareN(t1, 70, t0);
        multiplyMod(t0, t1, t0);
        square(t0, t0);
        multiplyMod(t0, x, t0);
        squareN(t0, 141, t1);
        multiplyMod(t1, t0, t1);
        square(t1, z);
    }

    /**
     * Uses a fresh buffer, so z may be the same array as x or y.
     */
    public static void multiplyMod(long[] x, long[] y, long[] z)
    {
        long[] t = new long[10];
        multiply(x, y, t);
        reduce(t, z);
    }

    public static void multiplyAddTo(long[] x, long[] y, long[] zz)
    {
        long[] t = new long[10];
        multiply(x, y, t);
        addExt(zz, t, zz);
    }

    /**
     * Folds a nine-word value to five words using x^283 = x^12 + x^7 + x^5 + 1, so bit 283 + k is
     * XORed onto bits k, k + 5, k + 7 and k + 12. Bits of word 4 above 27, including those folded
     * down from word 8, are folded again into z[0]. For example, bit 27 of xx[4] lands on bits 0,
     * 5, 7 and 12 of z[0].
     */
    public static void reduce(long[] xx, long[] z)
    {
        long xx08 = xx[8];
        long xx13 = xx[4] ^ (xx08 >>> 27 ^ xx08 >>> 22 ^ xx08 >>> 20 ^ xx08 >>> 15);
        long xx18 = xx[5] << 37 ^ xx[5] << 42 ^ xx[5] << 44 ^ xx[5] << 49;
        long xx27 = xx[1] ^ (xx[6] << 37 ^ xx[6] << 42 ^ xx[6] << 44 ^ xx[6] << 49) ^ (xx[5] >>> 27 ^ xx[5] >>> 22 ^ xx[5] >>> 20 ^ xx[5] >>> 15);
        long xx18Hi = xx13 >>> 27;
        z[0] = xx[0] ^ xx18 ^ xx18Hi ^ xx18Hi << 5 ^ xx18Hi << 7 ^ xx18Hi << 12;
        z[1] = xx27;
        z[2] = xx[2] ^ (xx[7] << 37 ^ xx[7] << 42 ^ xx[7] << 44 ^ xx[7] << 49) ^ (xx[6] >>> 27 ^ xx[6] >>> 22 ^ xx[6] >>> 20 ^ xx[6] >>> 15);
        z[3] = xx[3] ^ (xx08 << 37 ^ xx08 << 42 ^ xx08 << 44 ^ xx08 << 49) ^ (xx[7] >>> 27 ^ xx[7] >>> 22 ^ xx[7] >>> 20 ^ xx[7] >>> 15);
        z[4] = M27 & xx13;
    }

    /**
     * Applies the same fold to the bits above 27 of z[i + 4]. With i = 0 and z[4] = 1L << 27, z[4]
     * becomes 0 and z[0] is XORed with 0x10A1.
     */
    public static void reduceLimb(long[] z, int i)
    {
        long zi = z[i + 4];
        long t = zi >>> 27;
        z[i] ^= t ^ t << 5 ^ t << 7 ^ t << 12;
        z[i + 4] = M27 & zi;
    }

    /**
     * Shuffles each word, packs the upper 32-bit halves into three words and multiplies them by
     * ROOT_Z, then XORs the lower halves, packed the same way, into z[0..2].
     */
    public static void multiplyByCurveB(long[] x, long[] z)
    {
        long[] x2 = new long[5];
        long x0 = BitInterleaver.shuffle64(x[0]), x1 = BitInterleaver.shuffle64(x[1]);
        x2[0] = x0 >>> 32 | (x1 & 0xFFFFFFFF00000000L);
        long x2v = BitInterleaver.shuffle64(x[2]), x3 = BitInterleaver.shuffle64(x[3]);
        x2[1] = x2v >>> 32 | (x3 & 0xFFFFFFFF00000000L);
        long x4 = BitInterleaver.shuffle64(x[4]);
        x2[2] = x4 >>> 32;
        multiplyMod(x2, ROOT_Z, z);
        z[0] ^= x0 & 0x00000000FFFFFFFFL | (x1 << 32);
        z[1] ^= x2v & 0x00000000FFFFFFFFL | (x3 << 32);
        z[2] ^= x4 & 0x00000000FFFFFFFFL;
    }

    public static void square(long[] x, long[] z)
    {
        long[] t = new long[9];
        squareExt(x, t);
        reduce(t, z);
    }

    public static void squareAddTo(long[] x, long[] zz)
    {
        long[] t = new long[9];
        squareExt(x, t);
        addExt(zz, t, zz);
    }

    /**
     * Squares and reduces n times, giving x^(2^n); n of 0 or less still squares once, because the
     * first round runs before the loop test.
     */
    public static void squareN(long[] x, int n, long[] z)
    {
        long[] t = new long[9];
        squareExt(x, t);
        reduce(t, z);
        while (--n > 0)
        {
            squareExt(z, t);
            reduce(t, z);
        }
    }

    /**
     * XOR of bit 0 and bit 271 (bit 15 of word 4).
     */
    public static int getBit(long[] x)
    {
        return ((int)x[0] ^ (int)(x[4] >>> 15)) & 1;
    }
}
