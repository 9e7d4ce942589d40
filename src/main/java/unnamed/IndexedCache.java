/*
 * Stores values in an LruMap built with cacheSize and wrapped by Collections.synchronizedMap, so
 * each single map call is synchronized. add assigns ids from an atomic counter that starts at 0,
 * while put and remove work on caller-chosen keys.
 */
package unnamed;

import com.huawei.wisesecurity.kfs.async.LruMap;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 带索引的缓存
 */
public class IndexedCache<T> {

    public final Map<Integer, T> entries;

    public final AtomicInteger nextId = new AtomicInteger();

    public IndexedCache(int cacheSize) {
        entries = Collections.synchronizedMap(new LruMap<>(cacheSize));
    }

    /**
     * 获取 key 对应的值
     */
    public T get(int key) {
        return entries.get(key);
    }

    /**
     * 判断是否包含 id
     */
    public boolean containsId(int id) {
        return entries.containsKey(id);
    }

    /**
     * 以下一个自增 id 添加
     */
    public Map.Entry<Integer, T> add(T value) {
        // The counter ignores keys written through put, so a key set with put can later be
        // overwritten by an id that add hands out.
        int id = nextId.getAndIncrement();
        entries.put(id, value);
        return new AbstractMap.SimpleEntry<>(id, value);
    }

    /**
     * 设置
     */
    public T put(int key, T value) {
        return entries.put(key, value);
    }

    /**
     * 移除
     */
    public T remove(int id) {
        return entries.remove(id);
    }
}
