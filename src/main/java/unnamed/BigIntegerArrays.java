/*
 * Static helpers for BigInteger arrays: element-wise comparison, filling, copying a slice,
 * narrowing to int arrays by truncation or by modulo, and turning one value into bytes without a
 * sign byte.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Arrays;

public final class BigIntegerArrays {

    /**
     * Compares by value. ORing the compareTo results stays zero only if every pair is equal, and
     * the loop visits all elements even after a mismatch.
     */
    public static boolean areEqual(BigInteger[] a, BigInteger[] b)
    {
        if (a.length != b.length)
        {
            return false;
        }

        int result = 0;
        for (int i = 0; i < a.length; ++i)
        {
            result |= a[i].compareTo(b[i]);
        }
        return result == 0;
    }

    public static void fill(BigInteger[] data, BigInteger value)
    {
        for (int i = data.length - 1; i >= 0; --i)
        {
            data[i] = value;
        }
    }

    /**
     * If from is greater than to, the length is negative and array creation throws; the new array
     * holds the same element references.
     */
    public static BigInteger[] copyRange(BigInteger[] data, int from, int to)
    {
        final int length = to - from;
        BigInteger[] result = new BigInteger[length];
        System.arraycopy(data, from, result, 0, length);
        return result;
    }

    public static int[] toIntArray(BigInteger[] data)
    {
        int[] result = new int[data.length];
        for (int i = 0; i < data.length; ++i)
        {
            // intValue keeps only the low 32 bits, so larger values wrap.
            result[i] = data[i].intValue();
        }
        return result;
    }

    public static int[] toIntArrayMod(int modulus, BigInteger[] data)
    {
        BigInteger bigModulus = BigInteger.valueOf(modulus);

        int[] result = new int[data.length];
        for (int i = 0; i < data.length; ++i)
        {
            // The result of mod always lies in 0..modulus-1, even for negative entries (-3 mod 5
            // is 2). A modulus of zero or below makes mod throw.
            result[i] = data[i].mod(bigModulus).intValue();
        }
        return result;
    }

    public static byte[] toUnsignedByteArray(BigInteger value)
    {
        // For 255, toByteArray gives 00 FF and the bit length of 8 is a whole number of bytes, so
        // the 00 is dropped, leaving FF. For 127, the bit length of 7 keeps the single byte.
        byte[] a = value.toByteArray();

        // drop the leading sign byte when the magnitude fills whole bytes
        return (a.length == 1 || value.bitLength() % 8 != 0)
             ? a
             : Arrays.copyOfRange(a, 1, a.length);
    }
}
