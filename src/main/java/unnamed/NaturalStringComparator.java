package unnamed;

import java.util.Comparator;

/**
 * Natural String ordering; throws ClassCastException for non-string arguments.
 */
public final class NaturalStringComparator implements Comparator {
    public NaturalStringComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return ((String) obj).compareTo((String) obj2);
    }

    public NaturalStringComparator(int i) {
    }
}
