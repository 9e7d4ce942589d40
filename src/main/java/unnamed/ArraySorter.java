/*
 * Sorts arrays in place with java.util.Arrays and returns the same array reference, so a caller
 * can sort and use the result in one expression. Primitive overloads sort in ascending numeric
 * order; the object overloads use natural ordering or a supplied comparator.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;

public class ArraySorter {
    public static byte[] sort(byte[] array) {
        Arrays.sort(array);
        return array;
    }

    public static char[] sort(char[] array) {
        Arrays.sort(array);
        return array;
    }

    public static double[] sort(double[] array) {
        Arrays.sort(array);
        return array;
    }

    public static float[] sort(float[] array) {
        Arrays.sort(array);
        return array;
    }

    public static int[] sort(int[] array) {
        Arrays.sort(array);
        return array;
    }

    public static long[] sort(long[] array) {
        Arrays.sort(array);
        return array;
    }

    /**
     * Elements must be mutually Comparable, or Arrays.sort throws ClassCastException.
     */
    public static <T extends Object> T[] sort(T[] array) {
        Arrays.sort(array);
        return array;
    }

    public static <T extends Object> T[] sort(T[] array, Comparator<? super T> comparator) {
        Arrays.sort(array, comparator);
        return array;
    }

    public static short[] sort(short[] array) {
        Arrays.sort(array);
        return array;
    }
}
