/*
 * LinkedHashMap capped at maxCapacity entries. After each insertion, LinkedHashMap calls
 * removeEldestEntry, which evicts the head entry once the size exceeds the cap.
 */
package com.huawei.wisesecurity.kfs.async;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 继承LinkedHashMap重写removeEldestEntry()方法实现一个LRUMap
 */
public class LruMap<K, V> extends LinkedHashMap<K, V> {
    private final int maxCapacity;

    public LruMap(int maxCapacity) {
        this.maxCapacity = maxCapacity;
    }

    public LruMap(int initialCapacity, float loadFactor, int maxCapacity) {
        super(initialCapacity, loadFactor);
        this.maxCapacity = maxCapacity;
    }

    public LruMap(int initialCapacity, float loadFactor, boolean accessOrder, int maxCapacity) {
        super(initialCapacity, loadFactor, accessOrder);
        this.maxCapacity = maxCapacity;
    }

    public LruMap(int initialCapacity, int maxCapacity) {
        super(initialCapacity);
        this.maxCapacity = maxCapacity;
    }

    public LruMap(Map<? extends K, ? extends V> m, int maxCapacity) {
        super(m);
        this.maxCapacity = maxCapacity;
    }

    /**
     * For example, with maxCapacity 2, putting a third key evicts the eldest entry and leaves 2.
     * Eldest means least recently accessed only when the map is built with accessOrder true; the
     * other constructors order entries by insertion.
     */
    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxCapacity;
    }
}
