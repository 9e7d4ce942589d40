/*
 * Keeps an in-memory copy of one data set in two forms: a key-to-item map for lookups and a list
 * for the full set. Both are filled lazily on first use from the modifier's getInitData(). The
 * modifier also supplies each item's key, so it must be set through setCacheModify before any call
 * that triggers initialization. addOrUpdate, deleteById and delete change the map and the list
 * together, while set replaces both at once. Initialization is guarded by one lock shared by every
 * instance of the class.
 */
package com.huawei.hilink.framework.templateui.database.cache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 用于存储数据的缓存类
 */
public final class BaseCacheManager<T> implements ICacheModify<T> {
    /**
     * 键值对形式的缓冲，用于通过key快速查找数据
     */
    public volatile Map<String, T> cacheMap = null;

    /**
     * 列表形式的缓冲，用于缓存数据的全量信息
     */
    public volatile List<T> dataList = null;

    /**
     * Source of keys and initial data; CacheManagerDecorator sets itself here when it wraps this
     * cache.
     */
    public ICacheModify<T> modifier;

    // 延迟初始化缓存时使用的锁
    public static final Object lock = new Object();

    @Override
    public T get(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        ensureInit();
        return this.cacheMap.get(key);
    }

    @Override
    public List<T> get() {
        ensureInit();
        // Returns a copy, so callers can change it without touching the cache; getDataList returns
        // the live list instead.
        return new ArrayList<>(this.dataList);
    }

    // 新增或者修改
    public final void addOrUpdate(T data) {
        if (data != null && modifier != null) {
            // 通过key查找到实例则更新，否则新增
            if (isExistData(modifier.findKey(data))) {
                ensureInit();
                List<T> curList = dataList;
                ensureInit();
                T curData = cacheMap.get(modifier.findKey(data));
                if (curData == null) {
                    return;
                }
                int index = curList.indexOf(curData);
                if (index != -1) {
                    curList.set(index, data);
                }
            } else {
                ensureInit();
                dataList.add(data);
            }
            ensureInit();
            cacheMap.put(modifier.findKey(data), data);
        }
    }

    public final List<T> getDataList() {
        ensureInit();
        return dataList;
    }

    public Map<String, T> getMap() {
        ensureInit();
        return cacheMap;
    }

    @Override
    public void delete() {
        ensureInit();
        dataList.clear();
        ensureInit();
        cacheMap.clear();
    }

    @Override
    public void deleteById(String id) {
        if (TextUtils.isEmpty(id) || modifier == null) {
            return;
        }
        ensureInit();
        dataList.removeIf(model -> matchKey(id, model));
        ensureInit();
        cacheMap.remove(id);
    }

    public final void ensureInit() {
        // Fast path without the lock; the check is repeated inside the lock so that two threads
        // racing here run initCache only once.
        if (cacheMap != null && dataList != null) {
            return;
        }
        synchronized (lock) {
            if (cacheMap == null || dataList == null) {
                initCache(modifier.getInitData());
            }
        }
    }

    public final void initCache(List<T> initData) {
        // Example: initData [a with key "1", null, b with an empty key] gives a map of one entry
        // but a list of all three items, because only the map filters out nulls and empty keys.
        ConcurrentHashMap<String, T> curMap = new ConcurrentHashMap<>(initData.size());
        for (T data : initData) {
            if (data == null || modifier == null)  {
                continue;
            }
            String key = this.modifier.findKey(data);
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            curMap.put(key, data);
        }
        this.dataList = new CopyOnWriteArrayList<>(initData);
        this.cacheMap = curMap;
    }


    @Override
    public String findKey(T data) {
        return "";
    }

    public final boolean matchKey(String id, Object data) {
        // Unchecked cast; relies on the list holding only T.
        return TextUtils.equals(id, modifier.findKey((T) data));
    }

    @Override
    public List<T> getInitData() {
        return new ArrayList<>();
    }

    @Override
    public boolean isEmpty() {
        // Does not trigger initialization, so a cache that was never read or written reports
        // empty.
        return dataList == null || cacheMap == null || dataList.isEmpty();
    }

    @Override
    public boolean isExistData(String id) {
        ensureInit();
        return cacheMap.containsKey(id);
    }

    @Override
    public void put(T data) {
        addOrUpdate(data);
    }

    @Override
    public void set(List<T> dataList) {
        if (dataList == null) {
            return;
        }
        // Copies the caller's list before rebuilding, so later changes to that list do not reach
        // the cache; this path does not take the lock.
        initCache(new ArrayList<>(dataList));
    }

    @Override
    public void setCacheModify(ICacheModify<T> modifier) {
        this.modifier = modifier;
    }
}
