/*
 * Builds a HashSet from varargs; duplicate elements collapse, so the size can be smaller than the
 * argument count.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;

public class CollectionUtil {
    /**
     * 创建HashSet
     */
    @SafeVarargs
    public static <E> HashSet<E> newHashSet(E ... elements) {
        // A call with no arguments gives an empty set with capacity 0.
        HashSet<E> set = new HashSet<>(elements.length);
        Collections.addAll(set, elements);
        return set;
    }

}
