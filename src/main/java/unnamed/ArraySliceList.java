package unnamed;

/**
 * Container for a subset (slice) of an array.
 *
 */
public class ArraySliceList extends AbstractEntryProvider {
    public final CurvePoint[] items;

    /**
     * Construct a slice of the provided array.
     *
     * @param items the source array.
     * @param start start index (inclusive).
     * @param count number of items in slice.
     */
    public ArraySliceList(CurvePoint[] items, int start, int count) {
        super(0);
        // Items are copied into a new array: start 2 with count 3 takes src[2], src[3] and src[4].
        // Later changes to the source array do not show here.
        this.items = copyRange(items, start, count);
    }

    /**
     * Constructs an array copied from provided array.
     *
     * @param src   the source array.
     * @param off   start index (inclusive).
     * @param count number of items in array.
     * @return a new array of points.
     */
    public static CurvePoint[] copyRange(CurvePoint[] src, int off, int count) {
        // A negative count throws NegativeArraySizeException, and off + count past src.length
        // throws ArrayIndexOutOfBoundsException. Elements are shared, not cloned.
        final CurvePoint[] copy = new CurvePoint[count];
        for (int i = 0; i < count; ++i) {
            copy[i] = src[off + i];
        }
        return copy;
    }

    @Override
    public CurvePoint getPoint(int index) {
        throw new UnsupportedOperationException("Constant-time lookup not supported");
    }

    @Override
    public CurvePoint getPointCopy(int index) {
        return items[index];
    }

    @Override
    public int getSize() {
        return items.length;
    }
}
