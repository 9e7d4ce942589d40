package com.huawei.hilink.framework.common.arch.core;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * MemoryCache，进程内存缓存
 * 1. 作用：实现进程内存缓存
 * 2. 功能：插入
 */
public class MemoryCache {
    private static final int INITIAL_CAPACITY = 16;
    private static final long MIN_DELAY = 1;
    private static final long MAX_DELAY = 30 * 1000;
    private static final long DEFAULT_DELAY = 5 * 1000;
    /**
     * Stands in for null because ConcurrentHashMap rejects null values; get() maps it back to
     * null.
     */
    private static final Object EMPTY_VALUE = new Object();

    /**
     * Static, so all callers in the process share one cache and one id sequence.
     */
    private static final ConcurrentHashMap<Long, Object> cache = new ConcurrentHashMap<>(INITIAL_CAPACITY);

    /**
     * One thread runs every expiry task.
     */
    private static final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);

    private static final AtomicLong idGenerator = new AtomicLong(1);

    private static final Object LOCK = new Object();

    /**
     * 向缓存中插入数据
     *
     * @param object 数据，可以为空
     * @param <E> 泛型类型参数
     * @return int64的id值
     */
    public static <E> long insert(E object) {
        return insert(object, DEFAULT_DELAY);
    }

    /**
     * 向缓存中插入数据
     *
     * @param object 数据，可以为空
     * @param expireTimeMs 数据缓存的过期时间（单位：毫秒）
     * @param <E> 泛型类型参数
     * @return ID值
     */
    public static <E> long insert(E object, long expireTimeMs) {
        // The id is taken outside the lock; AtomicLong alone keeps ids unique.
        long id = idGenerator.getAndIncrement();
        synchronized (LOCK) {
            cache.put(id, object == null ? EMPTY_VALUE : object);
            // The expiry is clamped to [1 ms, 30 s]: 0 becomes 1 ms and 60000 becomes 30000. The
            // entry is dropped then, even if it was updated.
            scheduler.schedule(() -> removeEntry(id),
                clamp(expireTimeMs, MIN_DELAY, MAX_DELAY), TimeUnit.MILLISECONDS);
        }
        return id;
    }

    /**
     * 插入一个空数据.
     *
     * @return long 插入数据的ID.
     */
    public static long insertEmpty() {
        return insert(null);
    }

    private static void removeEntry(long id) {
        synchronized (LOCK) {
            cache.remove(id);
        }
    }

    private static long clamp(long specifyValue, long fromValue, long toValue) {
        return Math.min(Math.max(specifyValue, fromValue), toValue);
    }

    /**
     * 通过ID获取数据
     *
     * @param id ID值
     * @param classk 数据类型
     * @param <E> 泛型类型参数
     * @return 返回缓存数据
     */
    public static <E> E get(long id, Class<E> classk) {
        if (classk == null) {
            return null;
        }
        Object object = cache.get(id);
        // A stored null and a missing or expired id both come back as null.
        if (object == EMPTY_VALUE) {
            object = null;
        }
        // A value of another type yields null instead of a ClassCastException.
        if (object != null && !classk.isInstance(object)) {
            object = null;
        }
        return classk.cast(object);
    }

    /**
     * 修改缓存中的数据
     *
     * @param id ID值
     * @param object 缓存数据,允许为空
     * @param <E> 泛型类型参数
     * @return true:修改成功；false:修改失败
     */
    public static <E> boolean update(long id, E object) {
        synchronized (LOCK) {
            // An unknown or expired id is not re-created; the call just reports false.
            if (!cache.containsKey(id)) {
                return false;
            }
            cache.put(id, object == null ? EMPTY_VALUE : object);

            return true;
        }
    }


    /**
     * 清空全部缓存数据
     */
    public static void clean() {
        synchronized (LOCK) {
            // Ids restart at 1, so ids handed out before clean() can be issued again; the cleared
            // entries' pending expiries are dropped, so none of them removes a newer entry.
            idGenerator.set(1);
            scheduler.getQueue().clear();
            cache.clear();
        }
    }
}
