package unnamed;

public class ContainerHelpers {

    /** An empty array of type {@code int}. */
    public static final int[] EMPTY_INTS = new int[0];

    /** An empty array of type {@code long}. */
    public static final long[] EMPTY_LONGS = new long[0];

    /** An empty array of type {@link Object}. */
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Rounds up a byte array size with the idea of how much memory is allocated
     * to store something.
     */
    public static int idealByteArraySize(int need) {
        // Candidates are 2^i - 12 for i from 4 to 31: 4, 20, 52, 116 and so on. For example, need
        // 21 gives 52. A need above every candidate is returned unchanged.
        for (int i = 4; i < 32; i++) {
            if (need <= (1 << i) - 12) {
                return (1 << i) - 12;
            }
        }

        return need;
    }

    public static int idealLongArraySize(int need) {
        // need * 8 overflows int once need exceeds about 268 million. For example, 3 longs become
        // 24 bytes, rounded to 52, giving 6.
        return idealByteArraySize(need * 8) / 8;
    }

    public static int idealIntArraySize(int need) {
        return idealByteArraySize(need * 4) / 4;
    }

    /**
     * Binary search over a long array
     *
     * @param array long map data array
     * @param size long search array real size
     * @param value search key
     * @return int search index
     */
    public static int binarySearchLongs(long[] array, int size, long value) {
        // The first size elements must be sorted ascending, otherwise the result does not locate
        // the value.
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even if lo + hi overflows.
            final int mid = (lo + hi) >>> 1;
            final long midVal = array[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid; // value found
            }
        }

        // ~lo is always negative and encodes the insertion point. For example, an insertion point
        // of 2 returns -3.
        return ~lo; // value not present
    }

    /**
     * Binary search over an int array
     *
     * @param array int map data array
     * @param size int search array real size
     * @param value search key
     * @return int search index
     */
    public static int binarySearchInts(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            final int mid = (lo + hi) >>> 1;
            final int midVal = array[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid; // value found
            }
        }

        return ~lo; // value not present
    }

    /**
     * Check two objects are equal
     *
     * @param o1 identify an object
     * @param o2 identify an object
     * @return true or false
     */
    public static boolean equalObjects(Object o1, Object o2) {
        // This comparison is null-tolerant: two nulls are equal, and one null against a non-null
        // is not.
        return (o1 == o2) || (o1 != null && o1.equals(o2));
    }
}
