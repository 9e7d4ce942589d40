package com.huawei.hiscenario.common.util;

import com.huawei.hiscenario.common.file.SecurityUtils;
import com.huawei.hiscenario.common.newlog.FastLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Put objects to memory temporarily for consumption
 */
public class MemoryPipe {

    /**
     * Process-wide map; entries stay until fetched, with no expiry.
     */
    private static final Map<String, Object> MEM_PIPE = new ConcurrentHashMap<>();

    /**
     * Send object to memory
     * @param key user defined key for consumer
     * @param shareObject object to deliver
     */
    public static void cache(String key, Object shareObject) {
        // A null key or object is ignored without notice; caching under an existing key overwrites
        // it.
        if (key != null && shareObject != null) {
            FastLogger.info("MemoryPipe going to cache key {}", SecurityUtils.fuzzyData(key));
            MEM_PIPE.put(key, shareObject);
        }
    }

    /**
     * Fetch the object from memory, will remove from memory after fetch
     * @param key user defined key
     * @return matching object if existing, otherwise null
     */
    public static Object fetch(String key) {
        if (key == null) {
            return null;
        }

        FastLogger.info("MemoryPipe going to fetch key {}", SecurityUtils.fuzzyData(key));
        // One-shot read: the entry is removed, so a second fetch with the same key returns null.
        return MEM_PIPE.remove(key);
    }

    /**
     * Fetch boolean object from memory, will remove from memory after fetch
     * @param key user defined key
     * @return matching object if existing, otherwise false
     */
    public static boolean fetchBoolean(String key) {
        Object shareObject = fetch(key);
        // A missing entry gives false; a stored value that is not a Boolean throws
        // ClassCastException.
        return shareObject == null ? FindBugs.FALSE : FindBugs.<Boolean>cast(shareObject);
    }

    /**
     * Fetch string object from memory, will remove from memory after fetch
     * @param key user defined key
     * @return matching object if existing, otherwise null
     */
    public static String fetchString(String key) {
        Object shareObject = fetch(key);
        // A stored value that is not a String fails with ClassCastException where the caller uses
        // the result.
        return shareObject == null ? null : FindBugs.cast(shareObject);
    }

}
