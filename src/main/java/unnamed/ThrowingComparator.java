/*
 * A comparison that may throw IOException, with default methods that route it through
 * ComparatorUtils3.compareUnchecked so it can serve as a plain Comparator or compare untyped
 * objects.
 */
package unnamed;

import java.io.IOException;
import java.util.Comparator;

@FunctionalInterface
public interface ThrowingComparator<T> {
    int compare(T first, T second) throws IOException;

    default Comparator<T> asComparator() {
        return (first, second) -> {
            return ComparatorUtils3.compareUnchecked(this, first, second);
        };
    }

    default int compareObjects(Object first, Object second) {
        return ComparatorUtils3.compareUnchecked(this, first, second);
    }
}
