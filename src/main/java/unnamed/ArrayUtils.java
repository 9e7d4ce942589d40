/*
 * Grows and fills arrays that callers use as growable lists, where the caller keeps both the array
 * and a separate count of used slots. Each append or insert returns the array to keep using: the
 * same one when it had a free slot, otherwise a larger copy sized by getNewCapacity. The caller
 * must store the returned array and then raise its own size by one, because these methods never
 * track size themselves.
 */
package unnamed;

import java.lang.reflect.Array;

public final class ArrayUtils {

    public static int[] appendInt(int[] array, int size, int value) {
        // Grows only when no free slot is left. For example, size 3 in a length-3 array moves to a
        // new length-8 array, while size 3 in a length-5 array writes in place at slot 3.
        if (size + 1 > array.length) {
            int[] grown = new int[getNewCapacity(size)];
            System.arraycopy(array, 0, grown, 0, size);
            array = grown;

        }
        array[size] = value;
        return array;
    }

    public static long[] appendLong(long[] array, int size, long value) {
        if (size + 1 > array.length) {
            long[] grown = new long[getNewCapacity(size)];
            System.arraycopy(array, 0, grown, 0, size);
            array = grown;

        }
        array[size] = value;
        return array;
    }

    public static <T> T[] appendObject(T[] array, int size, T value) {
        if (size + 1 > array.length) {
            // Creates the new array with the runtime component type of the given one, so a
            // String[] input stays a String[] instead of becoming Object[].
            T[] grown = (T[]) Array.newInstance(array.getClass().getComponentType(), getNewCapacity(size));
            System.arraycopy(array, 0, grown, 0, size);
            array = grown;

        }
        array[size] = value;
        return array;
    }

    public static boolean[] appendBoolean(boolean[] array, int size, boolean value) {
        if (size + 1 > array.length) {
            boolean[] grown = new boolean[getNewCapacity(size)];
            System.arraycopy(array, 0, grown, 0, size);
            array = grown;

        }
        array[size] = value;
        return array;
    }

    public static int getNewCapacity(int size) {
        // Small sizes jump straight to 8 and larger ones double: size 4 gives 8, size 5 gives 10,
        // size 100 gives 200. A size above half of Integer.MAX_VALUE doubles into a negative
        // number.
        return size <= 4 ? 8 : size * 2;
    }

    public static int[] insertInt(int[] array, int size, int index, int value) {
        if (size + 1 <= array.length) {
            // Shifts the elements from index up to size - 1 one slot right to open a gap, so index
            // must lie between 0 and size.
            System.arraycopy(array, index, array, index + 1, size - index);
            array[index] = value;
            return array;
        }
        int[] grown = new int[getNewCapacity(size)];
        System.arraycopy(array, 0, grown, 0, index);
        grown[index] = value;
        // Copies everything from index to the old array's end into the slots after the new value.
        System.arraycopy(array, index, grown, index + 1, array.length - index);
        return grown;
    }

    public static long[] insertLong(long[] array, int size, int index, long value) {
        if (size + 1 <= array.length) {
            System.arraycopy(array, index, array, index + 1, size - index);
            array[index] = value;
            return array;
        }
        long[] grown = new long[getNewCapacity(size)];
        System.arraycopy(array, 0, grown, 0, index);
        grown[index] = value;
        System.arraycopy(array, index, grown, index + 1, array.length - index);
        return grown;
    }

    public static <T> T[] insertObject(T[] array, int size, int index, T value) {
        if (size + 1 <= array.length) {
            System.arraycopy(array, index, array, index + 1, size - index);
            array[index] = value;
            return array;
        }
        T[] grown = (T[]) Array.newInstance(array.getClass().getComponentType(), getNewCapacity(size));
        System.arraycopy(array, 0, grown, 0, index);
        grown[index] = value;
        System.arraycopy(array, index, grown, index + 1, array.length - index);
        return grown;
    }

    public static boolean[] insertBoolean(boolean[] array, int size, int index, boolean value) {
        if (size + 1 <= array.length) {
            System.arraycopy(array, index, array, index + 1, size - index);
            array[index] = value;
            return array;
        }
        boolean[] grown = new boolean[getNewCapacity(size)];
        System.arraycopy(array, 0, grown, 0, index);
        grown[index] = value;
        System.arraycopy(array, index, grown, index + 1, array.length - index);
        return grown;
    }
}
