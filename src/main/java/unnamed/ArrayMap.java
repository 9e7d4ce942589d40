/*
 * Gives BaseArrayMap's storage the java.util.Map interface. Entry, key and value views all come
 * from one CollectionViews adapter, built on first use. Its callbacks read and write this map's
 * array, size and index lookups directly instead of copying them. Bulk removal and retention by
 * key or value go to static CollectionViews helpers, which get this map as the target.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ArrayMap<K, V> extends BaseArrayMap<K, V> implements Map<K, V> {
    @Nullable
    public CollectionViews<K, V> collectionCache;

    public ArrayMap() {
    }

    public ArrayMap(int initialCapacity) {
        super(initialCapacity);
    }

    public ArrayMap(BaseArrayMap map) {
        super(map);
    }

    public boolean removeAllKeys(@NonNull Collection<?> keysToRemove) {
        return CollectionViews.removeAllKeys(this, keysToRemove);
    }

    public boolean removeAllValues(@NonNull Collection<?> valuesToRemove) {
        return CollectionViews.removeAllValues(this, valuesToRemove);
    }

    public boolean retainAllKeys(@NonNull Collection<?> keysToRetain) {

        return CollectionViews.retainAllKeys(this, keysToRetain);
    }


    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        final int oldSize = size;
        // Grows storage once for the incoming count before the puts so the loop does not resize
        // again and again. Keys that already exist are overwritten and add nothing, so the reserve
        // can be larger than needed.
        ensureCapacity(oldSize + map.size());
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    public final CollectionViews<K, V> getCollections() {
        // Lazy creation: the adapter is built once and reused, so entrySet, keySet and values all
        // share one object.
        if (collectionCache == null) {
            collectionCache = new CollectionViews<K, V>(0) {
                @Override
                public void colClear() {
                    ArrayMap.this.clear();
                }

                @Override
                public Object colGetEntry(int index, int offset) {
                    // Keys and values sit interleaved in one array, two slots per entry. For entry
                    // 3 with offset 1, the slot is (3 << 1) + 1 = 7.
                    return ArrayMap.this.array[(index << 1) + offset];
                }

                @Override
                public Map<K, V> colGetMap() {
                    return ArrayMap.this;
                }

                @Override
                public int colGetSize() {
                    return ArrayMap.this.size;
                }

                @Override
                public int colIndexOfKey(Object key) {
                    return ArrayMap.this.indexOfKey(key);
                }

                @Override
                public int colIndexOfValue(Object value) {
                    return ArrayMap.this.indexOfValue(value);
                }

                @Override
                public void colPut(K key, V value) {
                    ArrayMap.this.put(key, value);
                }

                @Override
                public void colRemoveAt(int index) {
                    ArrayMap.this.removeAt(index);
                }

                @Override
                public V colSetValue(int index, V value) {
                    return ArrayMap.this.setValueAt(index, value);
                }
            };
        }
        return collectionCache;
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        // Delegates to the shared adapter, so the set works through the callbacks defined above.
        return getCollections().getEntrySet();
    }

    @Override
    public Set<K> keySet() {
        return getCollections().getKeySet();
    }

    @Override
    public Collection<V> values() {
        return getCollections().getValues();
    }

    public ArrayMap(int first, int second) {
    }

    public ArrayMap(int initialCapacity, int first, int second) {
        super(initialCapacity);
    }
}
