/*
 * Modular arithmetic over PRIME, with each field element held as six 32-bit words, least
 * significant word first, and double-width products as twelve words. multiply and square form a
 * 12-word product in a fresh scratch array and pass it to reduce. add, addOne, twice and
 * reduceOnce finish by adding PRIME_OFFSET through addWordTo whenever a carry occurs or the result
 * reaches PRIME. The wide helpers correct 12-word results that overflow or reach PRIME_SQUARED by
 * adding NEG_PRIME_SQUARED and carrying into the remaining words.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public class P192FieldHelper
{
    /**
     * The top word is all ones, so a six-word value can only reach PRIME when word 5 equals
     * MASK_HIGH. The methods make that cheap test before calling gte.
     */
    public static final int[] PRIME = new int[]{ -4553, -2, -1, -1, -1, -1 };
    public static final int[] PRIME_SQUARED = new int[]{ 20729809, 9106, 1, 0, 0, 0, -9106, -3,
        -1, -1, -1, -1 };
    public static final int MASK_LOW = 0xffffffff;
    public static final int MASK_HIGH = 0xffffffff;
    /**
     * Eight words long. After it is added, a carry out of word 7 is pushed upward by incAt from
     * index 8, and a borrow in the subtract case is pushed upward by decAt.
     */
    public static final int[] NEG_PRIME_SQUARED = new int[]{ -20729809, -9107, -2, -1, -1, -1, 9105, 2 };
    // Constant used when folding high words back during reduction
    public static final int PRIME_OFFSET = 4553;


    public static void add(int[] dis, int[] dat, int[] txtRes)
    {
        int readMaxPtr = 5;
        if (GfFieldOps.add(dis, dat, txtRes) != 0
            || (txtRes[readMaxPtr] == MASK_HIGH && GfFieldOps.gte(txtRes, PRIME)))
        {
            BigIntegerConverter.addWordTo(readMaxPtr + 1, PRIME_OFFSET, txtRes);
        }
    }

    public static void addWide(int[] dis, int[] dat, int[] res)
    {
        final int nLen = 12;
        int readMaxPtr = nLen - 1;
        if (BigIntegerConverter.add(nLen, dis, dat, res) != 0
            || (res[readMaxPtr] == MASK_HIGH && BigIntegerConverter.gte(nLen, res, PRIME_SQUARED)))
        {
            if (BigIntegerConverter.addTo(NEG_PRIME_SQUARED.length, NEG_PRIME_SQUARED, res) != 0)
            {
                BigIntegerConverter.incAt(nLen, res, NEG_PRIME_SQUARED.length);
            }
        }
    }

    public static void addOne(int[] rv, int[] res)
    {
        int readMaxPtr = 5;
        if (BigIntegerConverter.inc(readMaxPtr + 1, rv, res) != 0
            || (res[readMaxPtr] == MASK_HIGH && GfFieldOps.gte(res, PRIME)))
        {
            BigIntegerConverter.addWordTo(readMaxPtr + 1, PRIME_OFFSET, res);
        }
    }

    public static int[] fromBigInteger(BigInteger x)
    {
        int readMaxPtr = 5;
        int[] res = GfFieldOps.fromBigInteger(x);
        if (res[readMaxPtr] == MASK_HIGH && GfFieldOps.gte(res, PRIME))
        {
            GfFieldOps.subFrom(PRIME, res);
        }
        return res;
    }

    /**
     * For an odd input, PRIME is added first, which makes the sum even because PRIME's low word is
     * odd. The carry from that addition is shifted back in as the new top bit, so the sum, which
     * can be one bit wider than six words, halves exactly.
     */
    public static void halve(int[] rv, int[] res)
    {
        if ((rv[0] & 1) == 0)
        {
            BigIntegerConverter.shiftDownBit(6, rv, 0, res);
        }
        else
        {
            BigIntegerConverter.shiftDownBitWithCarry(6, res, GfFieldOps.add(rv, PRIME, res));
        }
    }

    public static void invert(int[] rv, int[] res)
    {
        ModArithmetic.inverse(PRIME, rv, res);
    }

    /**
     * Returns -1 when all six words are zero and 0 otherwise, without branching on the value.
     */
    public static int isZeroMask(int[] val)
    {
        int dval = 0;
        for (int i = 0; i < 6; ++i)
        {
            dval |= val[i];
        }
        // The shift keeps dval non-negative yet non-zero whenever any bit was set. Example: dval =
        // -1 becomes 0x7FFFFFFF, minus 1 stays positive, and >> 31 gives 0. Without the shift, -1
        // would give -2 >> 31 = -1 and be reported as zero.
        dval = (dval >>> 1) | (dval & 1);
        return (dval - 1) >> 31;
    }

    public static void multiply(int[] rv, int[] res, int[] outWord)
    {
        final int outMaxLen = 12;
        int[] wideRes = new int[outMaxLen];
        GfFieldOps.mul(rv, res, wideRes);
        reduce(wideRes, outWord);
    }

    public static void multiplyAddToWide(int[] dis, int[] dat, int[] res)
    {
        final int nLen = 12;
        int readMaxPtr = nLen - 1;
        if (GfFieldOps.mulAddTo(dis, dat, res) != 0
            || (res[readMaxPtr] == MASK_HIGH && BigIntegerConverter.gte(nLen, res, PRIME_SQUARED)))
        {
            if (BigIntegerConverter.addTo(NEG_PRIME_SQUARED.length, NEG_PRIME_SQUARED, res) != 0)
            {
                BigIntegerConverter.incAt(nLen, res, NEG_PRIME_SQUARED.length);
            }
        }
    }

    // Returns zero for a zero value: P - P, otherwise P - value
    public static void negate(int[] rv, int[] res)
    {
        int addation = isZeroMask(rv);
        if (addation != 0)
        {
            GfFieldOps.sub(PRIME, PRIME, res);
        }
        else
        {
            GfFieldOps.sub(PRIME, rv, res);
        }
    }

    // Draws random values until one is below the prime
    public static void random(SecureRandom rand, int[] out)
    {
        // 24 bytes convert into exactly six words, overwriting out on each attempt.
        byte[] bytes = new byte[6 * 4];
        do
        {
            rand.nextBytes(bytes);
            LengthEncoder.bytesToInts(bytes, 0, out, 0, 6);
        }
        while (BigIntegerConverter.lessThan(6, out, PRIME) == 0);
    }

    public static void randomNonZero(SecureRandom rand, int[] out)
    {
        do
        {
            // A zero draw is discarded and random runs again, so out holds the accepted draw on
            // return.
            random(rand, out);
            if (isZeroMask(out) == 0)
            {
                return;
            }
        }
        while (true);
    }

    // Folds a 12-word product into 6 words modulo the prime
    public static void reduce(int[] wideArr, int[] res)
    {
        // The upper six words (from index 6) are multiplied by PRIME_OFFSET and added to the lower
        // six (from index 0) into res. The carry word that results is folded back in by
        // mulCarryAdd, and a remaining carry, or a result at or above PRIME, gets one final
        // addWordTo.
        int cy = GfFieldOps.mulAdd(PRIME_OFFSET, wideArr, 6, wideArr, 0, res, 0);
        cy = GfFieldOps.mulCarryAdd(PRIME_OFFSET, cy, res, 0);
        if (cy != 0 || (res[6 - 1] == MASK_HIGH && GfFieldOps.gte(res, PRIME)))
        {
            BigIntegerConverter.addWordTo(6, PRIME_OFFSET, res);
        }
    }

    /**
     * u is an extra word above res. When it is zero the fold is skipped, and only the comparison
     * against PRIME runs.
     */
    public static void reduceOnce(int u, int[] res)
    {
        int readMaxPtr = 5;
        if ((0 != u && GfFieldOps.mulWordAdd(PRIME_OFFSET, u, res, 0) != 0)
            || (res[readMaxPtr] == MASK_HIGH && GfFieldOps.gte(res, PRIME)))
        {
            BigIntegerConverter.addWordTo(readMaxPtr + 1, PRIME_OFFSET, res);
        }
    }

    public static void square(int[] rv, int[] outWord)
    {
        final int outMaxLen = 12;
        int[] wideRes = new int[outMaxLen];
        GfFieldOps.square(rv, wideRes);
        reduce(wideRes, outWord);
    }

    /**
     * Squares count times, reducing after each step. The body always runs once, so a count of 0 or
     * less still squares once. Example: count 2 squares rv, reduces, squares res, reduces, then
     * stops.
     */
    public static void squareRepeated(int[] rv, int count, int[] res)
    {
        final int outMaxLen = 12;
        int[] wideRes = new int[outMaxLen];
        GfFieldOps.square(rv, wideRes);
        for (; ; )
        {
            reduce(wideRes, res);
            if (--count <= 0)
            {
                break;
            }
            GfFieldOps.square(res, wideRes);
        }
    }

    public static void subtract(int[] dis, int[] dat, int[] txtRes)
    {
        int readMaxPtr = 5;
        // A borrow from sub means the difference went below zero, and subWordFrom with
        // PRIME_OFFSET adjusts the six words.
        if (GfFieldOps.sub(dis, dat, txtRes) != 0)
        {
            BigIntegerConverter.subWordFrom(readMaxPtr + 1, PRIME_OFFSET, txtRes);
        }
    }

    public static void subtractWideSplit(int[] rv, int[] res, int[] outWord)
    {
        final int outMaxLen = 12;
        // On a borrow, NEG_PRIME_SQUARED is subtracted from the low eight words, and any further
        // borrow runs through the upper four via decAt.
        if (BigIntegerConverter.sub(outMaxLen, rv, res, outWord) != 0)
        {
            if (BigIntegerConverter.subFrom(NEG_PRIME_SQUARED.length, NEG_PRIME_SQUARED, outWord) != 0)
            {
                BigIntegerConverter.decAt(outMaxLen, outWord, NEG_PRIME_SQUARED.length);
            }
        }
    }

    public static void twice(int[] dis, int[] txtRes)
    {
        int readMaxPtr = 5;
        if (BigIntegerConverter.shiftUpBit(readMaxPtr + 1, dis, 0, txtRes) != 0
            || (txtRes[readMaxPtr] == MASK_HIGH && GfFieldOps.gte(txtRes, PRIME)))
        {
            BigIntegerConverter.addWordTo(readMaxPtr + 1, PRIME_OFFSET, txtRes);
        }
    }

}
