/*
 * Orders File objects newest first by comparing the second argument's time against the first's;
 * non-File arguments fail with ClassCastException.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

public class ModifiedTimeComparator implements Comparator {
    public ModifiedTimeComparator() {
    }

    // Most recently modified files first
    @Override
    public int compare(final Object o1, final Object o2) {
        return Long.compare(((File) o2).lastModified(), ((File) o1).lastModified());
    }

    public ModifiedTimeComparator(int i) {
    }
}
