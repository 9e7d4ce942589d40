package unnamed;

import java.util.Map;

/**
 * An indexed cache whose new entries are empty {@link PendingEntry} instances.
 *
 * @see IndexedCache
 */
public class IndexedEntryMap<T> extends IndexedCache<PendingEntry<T>> {

    public IndexedEntryMap(int maxCapacity) {
        super(maxCapacity);
    }

    /**
     * Adds a new empty PendingEntry and returns the cache's entry for it, keyed by an Integer.
     */
    public Map.Entry<Integer, PendingEntry<T>> newEntry() {
        return add(new PendingEntry<>());
    }
}
