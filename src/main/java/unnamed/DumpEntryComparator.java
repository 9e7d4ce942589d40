/*
 * Comparator for DumpArchiveEntry objects that hands ordering to a.i0. Arguments of any other type
 * fail with ClassCastException.
 */
package unnamed;

import java.util.Comparator;

import org.apache.commons.compress.archivers.dump.DumpArchiveEntry;

public final class DumpEntryComparator implements Comparator {
    public DumpEntryComparator() {
    }

    @Override
    public final int compare(Object entry0, Object entry1) {
        return org.apache.commons.compress.archivers.dump.a.i0((DumpArchiveEntry) entry0, (DumpArchiveEntry) entry1);
    }

    public DumpEntryComparator(int ignored) {
    }
}
