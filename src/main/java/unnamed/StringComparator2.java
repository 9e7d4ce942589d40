/*
 * Orders objects by the natural lexicographic order of String.
 */
package unnamed;

import java.util.Comparator;

public final class StringComparator2 implements Comparator {
    public StringComparator2() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Throws ClassCastException for non-String arguments and NullPointerException for a null
        // argument.
        return ((String) obj).compareTo((String) obj2);
    }

    public StringComparator2(int i) {
    }
}
