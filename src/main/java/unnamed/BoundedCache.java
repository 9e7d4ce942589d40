/*
 * Keeps string-keyed values in a concurrent map capped at a fixed entry count, and refuses new
 * keys once full rather than evicting any. put reports its outcome as an integer status code; get,
 * contains and remove treat a null or empty key as absent.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BoundedCache<T> {
    public static final int MAX_SIZE = 200;

    public Map<String, T> entries;
    public int maxSize = 200;

    /**
     * A size of zero, a negative size or one above 200 (say 500) keeps the default cap of 200; a
     * size of 50 sets the cap to 50.
     */
    public BoundedCache(int size) {
        if (size > 0 && size <= 200) {
            this.maxSize = size;
        }
        entries = new ConcurrentHashMap<String, T>(maxSize);
    }

    public int put(String key, T value) {
        if (TextUtils.isEmpty(key) || value == null) {
            return -268435455; // 参数异常
        } else if (contains(key)) {
            return -2147483647; // 存储失败
        } else if (entries.size() >= maxSize) {
            return -2147483643; // 存储没有剩余，失败
        } else {
            entries.put(key, value);
            return -2147483642; // 存储成功
        }
    }

    public T get(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return entries.get(key);
    }

    public boolean contains(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return entries.containsKey(key);
    }

    public T remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return entries.remove(key);
    }
}
