/*
 * Thin wrappers over Arrays.sort for every primitive array type except boolean, and for object
 * arrays in natural or comparator order. Each one sorts the given array in place and returns that
 * same array, so calls can be chained.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;

public class ArraySorter {
    public static byte[] sort(byte[] bArr) {
        Arrays.sort(bArr);
        return bArr;
    }

    public static char[] sort(char[] cArr) {
        Arrays.sort(cArr);
        return cArr;
    }

    public static double[] sort(double[] dArr) {
        Arrays.sort(dArr);
        return dArr;
    }

    public static float[] sort(float[] fArr) {
        Arrays.sort(fArr);
        return fArr;
    }

    public static int[] sort(int[] iArr) {
        Arrays.sort(iArr);
        return iArr;
    }

    public static long[] sort(long[] jArr) {
        Arrays.sort(jArr);
        return jArr;
    }

    /**
     * Elements must be mutually Comparable, otherwise a ClassCastException is thrown; equal
     * elements keep their relative order.
     */
    public static <T extends Object> T[] sort(T[] tArr) {
        Arrays.sort(tArr);
        return tArr;
    }

    public static <T extends Object> T[] sort(T[] tArr, Comparator<? super T> comparator) {
        Arrays.sort(tArr, comparator);
        return tArr;
    }

    public static short[] sort(short[] sArr) {
        Arrays.sort(sArr);
        return sArr;
    }
}
