/*
 * Does arithmetic modulo a fixed 256-bit MODULUS on values held as eight 32-bit limbs, index 0
 * least significant, with 16-limb arrays for double-width sums and products. Results of addition,
 * doubling and shifting are brought back below MODULUS by one conditional subtraction, performed
 * by addReductionConst. A borrow from subtraction is undone by decrement, which adds MODULUS back.
 * Multiplication and squaring first build a 16-limb value through UInt256, then fold it down in
 * reduceWide, which finishes in reduceCarry. The *Temp variants reuse a caller-supplied 16-int
 * buffer instead of allocating one per call.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public class Mod256Field
{
    /**
     * The top limb is all ones, which is why callers run the full comparison against MODULUS only
     * when z[7] is -1; any smaller top limb already means the value is below MODULUS.
     */
    public static final int[] MODULUS = {                           0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0x00000000,
                                                                    0x00000000, 0x00000000, 0x00000001, 0xFFFFFFFF }; //256位
    /**
     * Sixteen-limb constant that keeps double-width values in range: it is subtracted when a wide
     * result overflows or reaches it, and added back when a wide subtraction borrows.
     */
    public static final int[] REDUCTION_CONST = new int[] {         0x00000001, 0x00000000, 0x00000000, 0xFFFFFFFE,
                                                                    0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFE, 0x00000001,
                                                                    0xFFFFFFFE, 0x00000001, 0xFFFFFFFE, 0x00000001,
                                                                    0x00000001, 0xFFFFFFFE, 0x00000002, 0xFFFFFFFE };
    public static final long UINT_MASK = 4294967295L;//0xffffffff
    public static final int ALL_ONES = -1;
    public static final int INT_MAX = 2147483647;//0x7fffffff

    /**
     * For two reduced inputs the sum is below twice MODULUS, so a carry out of 256 bits or a sum
     * at or above MODULUS is fixed by exactly one subtraction.
     */
    public static void addModP(int[] lx, int[] rx, int[] z)
    {
        if (UInt256.add(lx, rx, z) != 0 ||
            (z[7] == -1 && UInt256.isGreaterOrEqual(z, MODULUS)))
        {
            addReductionConst(z);
        }
    }

    public static void addWideModP(int[] lx, int[] rx, int[] z)
    {
        // (z[15] >>> 1) >= INT_MAX holds only when the unsigned top limb is 0xFFFFFFFE or
        // 0xFFFFFFFF, which matches REDUCTION_CONST's top limb 0xFFFFFFFE, so the 16-limb compare
        // is skipped for smaller values.
        if (UIntArrays.add(16, lx, rx, z) != 0 ||
            ((z[15] >>> 1) >= INT_MAX && UIntArrays.isGreaterOrEqual(16, z, REDUCTION_CONST)))
        {
            UIntArrays.subtractFrom(16, REDUCTION_CONST, z);
        }
    }

    public static void doubleMod(int[] x, int[] z)
    {
        // A nonzero return from UIntArrays.increment is taken as overflow past 256 bits and
        // triggers the same single subtraction as addModP.
        if (UIntArrays.increment(8, x, z) != 0 ||
            (z[7] == ALL_ONES && UInt256.isGreaterOrEqual(z, MODULUS)))
        {
            addReductionConst(z);
        }
    }

    /**
     * Adds 1 at limbs 0 and 7 and subtracts 1 at limbs 3 and 6, i.e. adds 2^256 minus MODULUS and
     * drops the final carry, which equals subtracting MODULUS once modulo 2^256.
     */
    public static void addReductionConst(int[] z)
    {
        long c = (z[0] & UINT_MASK) + 1L;
        z[0] = (int)c;
        c >>= 32;
        if (c != 0L)
        {
            c += (z[1] & UINT_MASK);
            z[1] = (int)c;
            c >>= 32;
            c += (z[2] & UINT_MASK);
            z[2] = (int)c;
            c >>= 32;
        }
        c += (z[3] & UINT_MASK) - 1L;
        z[3] = (int)c;
        c >>= 32;
        // c is 0 or -1 here, a borrow from limb 3; arithmetic >> keeps the -1, so the borrow runs
        // on through limbs 4 and 5.
        if (c != 0L)
        {
            c += (z[4] & UINT_MASK);
            z[4] = (int)c;
            c >>= 32;
            c += (z[5] & UINT_MASK);
            z[5] = (int)c;
            c >>= 32;
        }
        c += (z[6] & UINT_MASK) - 1L;
        z[6] = (int)c;
        c >>= 32;
        z[7] = (int)((z[7] & UINT_MASK) + 1L + c);
    }

    /**
     * MODULUS exceeds 2^255, so every 256-bit value is below twice MODULUS and one conditional
     * subtraction fully reduces it.
     */
    public static int[] fromBigInteger(BigInteger x)
    {
        int[] z = UInt256.fromBigInteger(x);
        //判断是否大于等于模数N
        if (z[7] == -1 && UInt256.isGreaterOrEqual(z, MODULUS))
        {
            UInt256.subtractFrom(MODULUS, z);
        }
        return z;
    }

    /**
     * Divides by two modulo MODULUS. An even x is shifted right directly. An odd x first has the
     * odd MODULUS added, making the sum even, and the carry c is passed to the shift as the bit
     * above limb 7. Example: halve(1) yields (1 + MODULUS) / 2, whose double is congruent to 1.
     */
    public static void halve(int[] x, int[] z)
    {
        if ((x[0] & 1) == 0)	// Even
        {
            UIntArrays.shiftRightBit(8, x, 0, z);	// Division by two
        }
        else	// Odd
        {
            int c = UInt256.add(x, MODULUS, z);
            UIntArrays.shiftRightBitInPlace(8, z, c);
        }
    }

    public static void negate(int[] x, int[] z)
    {
        ModArithmetic.inverse(MODULUS, x, z);
    }

    /**
     * Branch-free test that returns -1 when all eight limbs are zero and 0 otherwise.
     */
    public static int isZero(int[] x)
    {
        int d = 0;
        for (int i = 0; i < 8; i++){
            d |= x[i];
        }
        // Folding the top bit down clears the sign bit but keeps d nonzero if any bit was set, so
        // d - 1 is negative only for d == 0. For example, d = 0x80000000 becomes 0x40000000 and
        // yields 0, while d = 0 yields -1 >> 31 = -1.
        d = (d >>> 1) | (d & 1);
        return (d - 1) >> 31;
    }

    public static void mulMod(int[] lx, int[] ry, int[] z)
    {
        int[] tt = new int[16];
        UInt256.multiply(lx, ry, tt);
        reduceWide(tt, z);
    }

    /**
     * tt must hold at least 16 ints and is overwritten with the unreduced product.
     */
    public static void mulModTemp(int[] lx, int[] ry, int[] z, int[] tt)
    {
        UInt256.multiply(lx, ry, tt);
        reduceWide(tt, z);
    }

    /**
     * Accumulates lx*ry into a 16-limb z and keeps it below REDUCTION_CONST with one conditional
     * subtraction. The result stays double-width and still needs reduceWide to reach eight limbs.
     */
    public static void mulReduce(int[] lx, int[] ry, int[] z){
        if (UInt256.multiplyAddTo(lx, ry, z) != 0 || ((z[15] >>> 1) >= INT_MAX && UIntArrays.isGreaterOrEqual(16, z, REDUCTION_CONST))){
            UIntArrays.subtractFrom(16, REDUCTION_CONST, z);
        }
    }

    /**
     * Computes MODULUS - x but maps zero to zero, so the output stays in [0, MODULUS) instead of
     * equalling MODULUS. The != 0 test is needed because isZero returns -1 for zero.
     */
    public static void subFromModulus(int[] x, int[] z)
    {
        if (isZero(x) != 0)
        {
            UInt256.subtract(MODULUS, MODULUS, z);
        }
        else
        {
            UInt256.subtract(MODULUS, x, z);
        }
    }

    /**
     * Uses rejection sampling: 32 random bytes are read as eight little-endian limbs and redrawn
     * until the value is below MODULUS, giving a value in [0, MODULUS).
     */
    public static void randomize(SecureRandom secureRandom, int[] z)
    {
        byte[] bytes = new byte[8 << 2];
        do
        {
            secureRandom.nextBytes(bytes);
            BytePacking.littleEndianToInt(bytes, 0, z, 0, 8);
        }
        while (UIntArrays.lessThan(8, z, MODULUS) == 0);
    }

    /**
     * Redraws until the value is nonzero, so z ends in [1, MODULUS - 1].
     */
    public static void randomNonZero(SecureRandom secureRandom, int[] z){
        do{
            randomize(secureRandom, z);
        }
        while (isZero(z) != 0);
    }

    /**
     * Reads carry as an unsigned count of 2^256 multiples and folds it back using
     * addReductionConst's limb pattern scaled by that count, then applies one more conditional
     * subtraction.
     */
    public static void reduceCarry(int carry, int[] z){
        long c = 0L;

        if (carry != 0)
        {
            long fix = carry & UINT_MASK;

            c += (z[0] & UINT_MASK) + fix;
            z[0] = (int)c;
            c >>= 32;
            if (c != 0L)
            {
                c += (z[1] & UINT_MASK);
                z[1] = (int)c;
                c >>= 32;

                c += (z[2] & UINT_MASK);
                z[2] = (int)c;
                c >>= 32;
            }

            c += (z[3] & UINT_MASK) - fix;
            z[3] = (int)c;
            c >>= 32;
            if (c != 0L)
            {
                c += (z[4] & UINT_MASK);
                z[4] = (int)c;
                c >>= 32;

                c += (z[5] & UINT_MASK);
                z[5] = (int)c;
                c >>= 32;
            }

            c += (z[6] & UINT_MASK) - fix;
            z[6] = (int)c;
            c >>= 32;

            c += (z[7] & UINT_MASK) + fix;
            z[7] = (int)c;
            c >>= 32;
        }

        // c holds whatever carried out of limb 7 (zero when carry was 0); such a carry, or a value
        // at or above MODULUS, costs one addReductionConst.
        if (c != 0L || (z[7] == ALL_ONES && UInt256.isGreaterOrEqual(z, MODULUS)))
        {
            addReductionConst(z);
        }
    }

    /**
     * Reduces the 16-limb x to eight limbs in z: upper limbs 8 to 15 are combined into the t sums,
     * then added to or subtracted from the lower limbs in fixed patterns using signed 64-bit
     * accumulators.
     */
    public static void reduceWide(int[] x, int[] z){
        long xx08 = x[ 8] & UINT_MASK, xx09 = x[ 9] & UINT_MASK;
        long xx10 = x[10] & UINT_MASK, xx11 = x[11] & UINT_MASK;
        long xx12 = x[12] & UINT_MASK, xx13 = x[13] & UINT_MASK;
        long xx14 = x[14] & UINT_MASK, xx15 = x[15] & UINT_MASK;

        long t8 = xx08 - 6;
        long t9  = xx09 + xx10;
        long t10 = xx10 + xx11 - xx15;
        long t11 = xx11 + xx12;
        long t12 = xx12 + xx13;
        long t13 = xx13 + xx14;
        long t14 = xx14 + xx15;
        long t15 = t13 - (t8 + xx09);

        // cc carries between limbs with arithmetic >>, so a negative column sum becomes a borrow
        // into the next limb rather than a large positive carry.
        long cc = 0;
        cc += (x[0] & UINT_MASK) - t11 - t15;
        z[0] = (int)cc;
        cc >>= 32;
        cc += (x[1] & UINT_MASK) + t9 - t12 - t14;
        z[1] = (int)cc;
        cc >>= 32;
        cc += (x[2] & UINT_MASK) + t10 - t13;
        z[2] = (int)cc;
        cc >>= 32;
        cc += (x[3] & UINT_MASK) + (t11 << 1) + t15 - t14;
        z[3] = (int)cc;
        cc >>= 32;
        cc += (x[4] & UINT_MASK) + (t12 << 1) + (xx14 - t9);
        z[4] = (int)cc;
        cc >>= 32;
        cc += (x[5] & UINT_MASK) + (t13 << 1) - t10;
        z[5] = (int)cc;
        cc >>= 32;
        cc += (x[6] & UINT_MASK) + (t14 << 1) + t15;
        z[6] = (int)cc;
        cc >>= 32;
        cc += (x[7] & UINT_MASK) + (xx15 << 1) + t8 - t10 - t12;
        z[7] = (int)cc;
        cc >>= 32;

        cc += 6;

        // The leftover top word goes to reduceCarry, which folds it back and finishes the range
        // check.
        reduceCarry((int)cc, z);
    }

    public static void squareMod(int[] x, int[] z)
    {
        int[] tt = new int[16];
        UInt256.square(x, tt);
        reduceWide(tt, z);
    }

    public static void squareModTemp(int[] x, int[] z, int[] tt)
    {
        UInt256.square(x, tt);
        reduceWide(tt, z);
    }

    /**
     * Squares count times with a reduction after each, giving x^(2^count); count 2 yields x^4. A
     * count of zero or less still squares once, because the counter is tested only after the first
     * reduction.
     */
    public static void squareRepeated(int[] x, int count, int[] z)
    {
        int[] tt = new int[16];
        UInt256.square(x, tt);
        for (;;)
        {
            reduceWide(tt, z);
            if (--count <= 0)
            {
                return;
            }
            UInt256.square(z, tt);
        }
    }

    public static void squareRepeatedTemp(int[] x, int count, int[] z, int[] tt)
    {
        UInt256.square(x, tt);
        for (;;)
        {
            reduceWide(tt, z);
            if (--count <= 0)
            {
                return;
            }
            UInt256.square(z, tt);
        }
    }

    /**
     * Mirrors addReductionConst: it subtracts 1 at limbs 0 and 7 and adds 1 at limbs 3 and 6,
     * which adds MODULUS modulo 2^256.
     */
    public static void decrement(int[] z){
        long c = (z[0] & UINT_MASK) - 1L;
        z[0] = (int)c;
        c >>= 32;
        if (c != 0L){
            c += (z[1] & UINT_MASK);
            z[1] = (int)c;
            c >>= 32;
            c += (z[2] & UINT_MASK);
            z[2] = (int)c;
            c >>= 32;
        }

        c += (z[3] & UINT_MASK) + 1L;
        z[3] = (int)c;
        c >>= 32;
        if (c != 0L)
        {
            c += (z[4] & UINT_MASK);
            z[4] = (int)c;
            c >>= 32;
            c += (z[5] & UINT_MASK);
            z[5] = (int)c;
            c >>= 32;
        }
        c += (z[6] & UINT_MASK) + 1L;
        z[6] = (int)c;
        c >>= 32;
        z[7] = (int)((z[7] & UINT_MASK) - 1L + c);
    }

    /**
     * A borrow means x < y; decrement then adds MODULUS, so z = x - y + MODULUS, which is in range
     * when both inputs were reduced.
     */
    public static void subMod(int[] x, int[] y, int[] z){
        if(UInt256.subtract(x, y, z)!=0 ){
            decrement(z);
        }
    }

    /**
     * On a borrow from the 16-limb subtraction, REDUCTION_CONST is added back so the wide
     * difference does not wrap negative.
     */
    public static void subWideModP(int[] lx, int[] rx, int[] z){
        if(UIntArrays.subtract(16, lx, rx, z)!= 0){
            UIntArrays.addTo(16, REDUCTION_CONST, z);
        }
    }

    public static void incrementMod(int[] x, int[] z){
        // A nonzero return from shiftLeftBit is treated as overflow past 256 bits; that, or a
        // result at or above MODULUS, triggers one subtraction of MODULUS.
        if(UIntArrays.shiftLeftBit(8, x, 0, z) != 0 || (z[7] == ALL_ONES && UInt256.isGreaterOrEqual(z, MODULUS))){
            addReductionConst(z);
        }
    }
}
