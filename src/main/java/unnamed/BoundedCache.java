package unnamed;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BoundedCache<T> {
    public static final int MAX_SIZE = 200;

    public Map<String, T> entries;
    public int maxSize = 200;

    /**
     * Sizes outside 1..200 are ignored and the cache keeps the default limit of 200.
     */
    public BoundedCache(int i) {
        if (i > 0 && i <= 200) {
            this.maxSize = i;
        }
        entries = new ConcurrentHashMap<String, T>(maxSize);
    }

    /**
     * Returns a status code rather than throwing. An empty key or null value is rejected, and an
     * existing key is never overwritten.
     */
    public int put(String str, T t) {
        if (TextUtils.isEmpty(str) || t == null) {
            return -268435455; // 参数异常
        } else if (contains(str)) {
            return -2147483647; // 存储失败
        } else if (entries.size() >= maxSize) {
            return -2147483643; // 存储没有剩余，失败
        } else {
            entries.put(str, t);
            return -2147483642; // 存储成功
        }
    }

    /**
     * An empty or null key returns null without touching the map.
     */
    public T get(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return entries.get(str);
    }

    public boolean contains(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return entries.containsKey(str);
    }

    public T remove(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return entries.remove(str);
    }
}
