/*
 * In-memory cache that keeps the same items in a list for ordered reads and in a map keyed by the
 * string that the delegate ICacheModify returns from findKey. Both collections are loaded lazily
 * from the delegate's getInitData on first access, and set replaces them wholesale; put and the
 * delete methods then edit both collections in step. The delegate must be set through
 * setCacheModify before first access, because loading calls it.
 */
package com.huawei.hilink.framework.controlcenter.data.cache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 基础缓存操作
 * 1.采用volatile引用，初始值为null，第一次调用get/set数据时，若引用值为null，采用double-check
 * 在本地创建mCacheList，mCacheMap，最后再进行引用复制
 * 2.数据源的改变是引用指向改变，保证原数据的不可变性，避免对原数据进行操作
 * 3.mCacheList和mCacheMap都采用线程安全集合，保证复杂操作的线安全性
 * 4.定义iCacheModify，返回数据集key，即统一key获取
 */
public final class BaseCacheManager<T> implements ICacheModify<T> {
    /**
     * The lock is static, so lazy loading of every BaseCacheManager instance serialises on this
     * one lock.
     */
    private static final Object LOCK = new Object();

    private volatile Map<String, T> mCacheMap = null;

    private volatile List<T> mCacheList = null;

    private ICacheModify<T> iCacheModify;

    /**
     * 初始化缓存
     * double-check
     */
    private void initCache() {
        if (mCacheList != null && mCacheMap != null) {
            return;
        }
        synchronized (LOCK) {
            if (mCacheList != null && mCacheMap != null) {
                return;
            }
            // Initial data comes from the delegate; under CacheMgrWithPersistence this is the rows
            // read from its table.
            initCache(iCacheModify.getInitData());
        }
    }

    @Override
    public List<T> get() {
        // Returns a copy, so callers can change the result without touching the cache.
        return new ArrayList<>(getCacheList());
    }

    @Override
    public T get(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return getCacheMap().get(key);
    }

    /**
     * The list keeps every item, but the map leaves out null items and items whose key is null or
     * empty. For duplicate keys, the later item wins in the map while both stay in the list:
     * [A(k1), B(k1)] maps k1 to B.
     */
    private void initCache(List<T> deviceList) {
        Map<String, T> map = new ConcurrentHashMap<>(deviceList.size());
        for (T data : deviceList) {
            if (data == null || iCacheModify == null) {
                continue;
            }
            String key = iCacheModify.findKey(data);
            if (!TextUtils.isEmpty(key)) {
                map.put(key, data);
            }
        }
        // Both collections are built before being assigned, and the list is published first, so
        // initCache treats the cache as loaded only once the map is also set.
        mCacheList = new CopyOnWriteArrayList<>(deviceList);
        mCacheMap = map;
    }

    private void addToCache(T data) {
        if (data == null || iCacheModify == null) {
            return;
        }
        // An existing key replaces the old item in place at the position found by indexOf, so list
        // order is kept; a new key is appended.
        if (isExistData(iCacheModify.findKey(data))) {
            List<T> list = getCacheList();
            T old = getCacheMap().get(iCacheModify.findKey(data));
            if (old == null) {
                return;
            }
            int index = list.indexOf(old);
            if (index != -1) {
                list.set(index, data);
            }
        } else {
            getCacheList().add(data);
        }
        getCacheMap().put(iCacheModify.findKey(data), data);
    }

    private List<T> getCacheList() {
        initCache();
        return mCacheList;
    }

    @Override
    public void delete() {
        getCacheList().clear();
        getCacheMap().clear();
    }

    @Override
    public void deleteById(String key) {
        if (TextUtils.isEmpty(key) || iCacheModify == null) {
            return;
        }
        getCacheList().removeIf(t -> TextUtils.equals(key, iCacheModify.findKey(t)));
        getCacheMap().remove(key);
    }

    @Override
    public String findKey(T data) {
        return "";
    }

    public Map<String, T> getCacheMap() {
        initCache();
        return this.mCacheMap;
    }

    @Override
    public List<T> getInitData() {
        return new ArrayList<>();
    }

    @Override
    public boolean isEmpty() {
        // Reads the fields without triggering a load, so it reports empty before first access even
        // if getInitData would return items.
        return mCacheList == null || mCacheMap == null || mCacheList.isEmpty();
    }

    @Override
    public boolean isExistData(String key) {
        return getCacheMap().containsKey(key);
    }

    @Override
    public void put(T data) {
        this.addToCache(data);
    }

    @Override
    public void set(List<T> deviceList) {
        if (deviceList == null) {
            return;
        }
        // The caller's list is copied, so later changes to it do not reach the cache.
        this.initCache(new ArrayList<>(deviceList));
    }

    @Override
    public void setCacheModify(ICacheModify<T> iCacheModify) {
        this.iCacheModify = iCacheModify;
    }
}
