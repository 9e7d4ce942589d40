/*
 * Concurrent lazy cache that creates an item through the factory on the first request for a key
 * and returns the same item afterwards.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Base for a cache.
 */
public class ObjectCache<TL extends CacheItem<?>> {

    public final ConcurrentMap<String, TL> entries = new ConcurrentHashMap<>();
    public final ItemFactory<TL> factory;

    public ObjectCache(ItemFactory<TL> factory) {
        this.factory = factory;
    }

    public TL get(String key) {
        TL obj = entries.get(key);
        // If two threads miss together, both may call the factory, but putIfAbsent keeps only the
        // first item stored and both callers return it. A null key or a null item makes the
        // ConcurrentHashMap throw.
        if (obj == null) {
            obj = factory.create(key);
            TL existing = entries.putIfAbsent(key, obj);
            if (existing != null) {
                obj = existing;
            }
        }

        return obj;
    }

    public interface ItemFactory<T> {
        T create(String key);
    }

}
