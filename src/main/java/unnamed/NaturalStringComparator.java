/*
 * Compares two objects, cast to String, by their natural lexicographic order; the int constructor
 * argument is ignored.
 */
package unnamed;

import java.util.Comparator;

public final class NaturalStringComparator implements Comparator {
    public NaturalStringComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        return ((String) first).compareTo((String) second);
    }

    public NaturalStringComparator(int i) {
    }
}
