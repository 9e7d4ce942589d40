/*
 * Wraps another ICacheModify cache, passing reads and writes to it while logging each change under
 * a subclass tag and calling subclass hooks that extend each write. The constructor links the
 * wrapped cache back to this wrapper. Deletes and bulk sets run on the wrapped cache before their
 * hook, but single puts run their hook first.
 */
package com.huawei.hilink.framework.controlcenter.data.cache;

import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 覆写ICacheModify方法，并增加日志打印
 */
public abstract class CacheManagerDecorator<T> implements ICacheModify<T> {
    /**
     * Stays null if the constructor gets null; most methods then throw NullPointerException until
     * setCacheModify is called, while put does nothing.
     */
    private ICacheModify<T> mCacheModify;

    public CacheManagerDecorator(ICacheModify<T> cacheModify) {
        if (cacheModify != null) {
            setCacheModify(cacheModify);
            // Hands this wrapper to the wrapped cache through its own setCacheModify, so each side
            // holds a reference to the other.
            cacheModify.setCacheModify(this);
        }
    }

    @Override
    public void delete() {
        LogUtil.info(getTag(), " delete all deviceDB");
        mCacheModify.delete();
        deleteEnhance();
    }

    @Override
    public void deleteById(String key) {
        // The key is logged only after passing through fuzzyData, not as given.
        LogUtil.info(getTag(), " delete key id = ", CommonLibUtil.fuzzyData(key));
        mCacheModify.deleteById(key);
        deleteByIdEnhance(key);
    }

    /**
     * 删除一个时的处理
     *
     * @param key 键值
     */
    public abstract void deleteByIdEnhance(String key);

    /**
     * 删除所有时的处理
     */
    public abstract void deleteEnhance();

    @Override
    public abstract String findKey(T t);

    @Override
    public List<T> get() {
        return mCacheModify.get();
    }

    @Override
    public T get(String id) {
        return mCacheModify.get(id);
    }

    /**
     * 获取数据类型
     *
     * @return Class
     */
    public abstract Class<T> getDataClass();

    @Override
    public List<T> getInitData() {
        return new ArrayList<>();
    }

    /**
     * 日志标记
     *
     * @return tag
     */
    public abstract String getTag();

    @Override
    public boolean isEmpty() {
        // Both checks must agree; with the default isEmptyEnhance returning true, the result is
        // just the wrapped cache's answer.
        return mCacheModify.isEmpty() && isEmptyEnhance();
    }

    /**
     * 是否空的增强验证
     *
     * @return true/false
     */
    public boolean isEmptyEnhance() {
        return true;
    }

    @Override
    public boolean isExistData(String key) {
        return mCacheModify.isExistData(key);
    }

    /**
     * 是否为可存储敏感数据
     * 默认按敏感数据处理，非敏感数据需重写方法
     *
     * @return true/false
     */
    public boolean isSensitiveData() {
        return true;
    }

    @Override
    public void put(T data) {
        if (data != null && mCacheModify != null) {
            LogUtil.info(getTag(), "insert key id =", CommonLibUtil.fuzzyData(findKey(data)));
            // The hook runs before the wrapped put, so it sees the cache as it was before this
            // item.
            putEnhance(data);
            mCacheModify.put(data);
        }
    }

    /**
     * 单个属性数据的增强插入
     *
     * @param data 数据
     */
    public abstract void putEnhance(T data);

    @Override
    public void set(List<T> data) {
        // A null list is ignored, but an empty list still reaches the wrapped set and setEnhance.
        if (data == null) {
            return;
        }
        LogUtil.info(getTag(), "set ", "device number =", data.size());
        mCacheModify.set(data);
        setEnhance(data);
    }

    @Override
    public void setCacheModify(ICacheModify<T> cacheModify) {
        this.mCacheModify = cacheModify;
    }

    /**
     * 增强的数据刷新
     *
     * @param data 数据
     */
    public abstract void setEnhance(List<T> data);
}
