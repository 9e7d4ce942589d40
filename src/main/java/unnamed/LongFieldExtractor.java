/*
 * Reads the long key of a LongKeyedItem, and any other object throws ClassCastException.
 */
package unnamed;

import java.util.function.ToLongFunction;

public final class LongFieldExtractor implements ToLongFunction   {
    public LongFieldExtractor() {
    }

    @Override
    final public long applyAsLong(Object o) {
        return ((LongKeyedItem) o).key;
    }

    /**
     * The argument is ignored.
     */
    public LongFieldExtractor(int variant) {
    }
}
