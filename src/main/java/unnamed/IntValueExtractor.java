package unnamed;

import java.util.function.ToIntFunction;

/**
 * int value extractor.
 *
 */
public final class IntValueExtractor implements ToIntFunction {
    public IntValueExtractor() {
    }

    /**
     * get the count of an item.
     *
     * @param t the counted item
     * @return the count of the item
     */
    @Override
    public int applyAsInt(Object t) {
        // t must be a CountedItem, otherwise ClassCastException. A null t throws
        // NullPointerException.
        CountedItem countedItem = (CountedItem) t;
        return countedItem.getCount();
    }

    /**
     * The int argument is ignored.
     */
    public IntValueExtractor(int unused) {
    }
}
