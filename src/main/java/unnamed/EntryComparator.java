/*
 * Orders ComparatorUtils2.Entry objects through ComparatorUtils2.compareEntries.
 */
package unnamed;

import java.util.Comparator;

public final class EntryComparator implements Comparator {
    public EntryComparator() {
    }

    @Override
    public final int compare(Object o, Object o1) {
        return ComparatorUtils2.compareEntries((ComparatorUtils2.Entry) o, (ComparatorUtils2.Entry) o1);
    }

    /**
     * The int argument is ignored.
     */
    public EntryComparator(int i) {
    }
}
