/*
 * Adapts a static two-argument comparison to java.util.Comparator so it can be passed to sorting
 * APIs.
 */
package unnamed;

import java.util.Comparator;

/**
 * Comparator delegating to the pack200 comparison helper.
 */
public final class Pack200EntryComparator implements Comparator {

    public Pack200EntryComparator() {}

    @Override
    public final int compare(final Object left, final Object right) {
        // Both arguments are cast before the call, so passing any other type throws
        // ClassCastException.
        return org.apache.commons.compress.harmony.pack200.j.a((org.apache.commons.compress.harmony.pack200.a.a_2) left,
                (org.apache.commons.compress.harmony.pack200.a.a_2) right);
    }

    public Pack200EntryComparator(int i) {}
}
