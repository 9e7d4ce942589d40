package unnamed;

/**
 * Creates an iterator over an int range with a step.
 */
public final class RangeUtil {
    /**
     * A thin wrapper; bounds and step handling belong to IntRange.
     */
    public static IntIterator iterate(int start, int end, int step) {
        return new IntRange(start, end, step).iterator();
    }
}
