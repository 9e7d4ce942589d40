/*
 * Orders objects by casting both to SortableItem and delegating to ItemComparison.compareItems;
 * arguments of other types throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public SortComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        return ItemComparison.compareItems((SortableItem) first, (SortableItem) second);
    }

    public SortComparator(int ignored) {
    }
}
