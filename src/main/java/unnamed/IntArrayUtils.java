/*
 * Static helpers for int arrays: copying, comparing, filling, in-place quicksort, and conversion
 * to hex or space-separated text.
 */
package unnamed;

public final class IntArrayUtils
{
    public static int[] copyOf(int[] orig)
    {
        int[] copy = new int[orig.length];
        System.arraycopy(orig, 0, copy, 0, orig.length);

        return copy;
    }

    public static boolean arraysEqual(int[] a, int[] b)
    {
        if (a.length != b.length)
        {
            return false;
        }

        boolean ok = true;
        // Compares every element and does not stop at the first mismatch.
        for (int i = a.length - 1; i >= 0; i--)
        {
            ok &= a[i] == b[i];
        }

        return ok;
    }

    /**
     * Fill the array a with the value b.
     *
     * @param a array to be filled.
     * @param b value to fill with.
     */
    public static void fill(int[] a, int b)
    {
        for (int i = a.length - 1; i >= 0; i--)
        {
            a[i] = b;
        }
    }

    /**
     * Lomuto partition of different[i..j]. The pivot at centre is moved to j, values <= pivot are
     * swapped to the front, then the pivot is placed at index, which is returned. For [3,1,2] with
     * i=0, j=2 and centre=2, the pivot is 2 and only 1 moves, giving [1,3,2]. The final swap then
     * gives [1,2,3] and returns 1.
     */
    public static int partition(int[] different, int i, int j, int centre)
    {
        int value = different[centre];
        different[centre] = different[j];
        different[j] = value;
        int index = i;
        for (int ix = i; ix < j; ix++)
        {
            if (different[ix] <= value)
            {
                int tmp = different[index];
                different[index] = different[ix];
                different[ix] = tmp;
                index++;
            }
        }
        int tmp = different[index];
        different[index] = different[j];
        different[j] = tmp;

        return index;
    }

    public static void sort(int[] different)
    {
        quickSort(different, 0, different.length - 1);
    }

    public static void quickSort(int[] data, int start, int end)
    {
        // Ranges of zero or one element end the recursion, so an empty array (end -1) is left
        // untouched.
        if (end > start)
        {
            int i = partition(data, start, end, end);
            quickSort(data, start, i - 1);
            quickSort(data, i + 1, end);
        }
    }

    public static int[] copyRange(int[] original, int from, int to)
    {
        // from is inclusive and to is exclusive. A to below from gives a negative length, and the
        // array creation throws.
        int newLength = to - from;
        int[] copy = new int[newLength];
        System.arraycopy(original, from, copy, 0, copy.length);
        return copy;
    }

    public static String toHexString(int[] o)
    {
        return HexEncoder.toHexString(IntConversions.toByteArray(o));
    }

    public static String toSpacedString(int[] array) {
        String retVal = "";
        for (int count = 0; count < array.length; count++) {
            // Each element is passed with a single space to appendPair, and the result replaces
            // retVal. An empty array returns "".
            retVal = NumberSuffixAppender.appendPair(StringBuilders.create(retVal), array[count], " ");
        }
        return retVal;
    }
}
