/*
 * Wraps another ICacheModify and forwards reads and writes to it. On writes it also calls subclass
 * hooks (onPut, onSet, onKeyRemoved, onCleared), so that a second store follows each in-memory
 * change. The constructor links the two objects both ways: this object becomes the wrapped cache's
 * modifier, so that cache asks it for keys and initial data.
 */
package com.huawei.hilink.framework.templateui.database.cache;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 持久化的缓存类装饰器
 */
public abstract class CacheManagerDecorator<T> implements ICacheModify<T> {
    /**
     * 缓存操作的委托类对象
     */
    public ICacheModify<T> delegate;

    /**
     * 子类中获取日志的TAG
     */
    public abstract String getTag();

    /**
     * 构造装饰器，并与被装饰的缓存互相关联
     */
    public CacheManagerDecorator(ICacheModify<T> delegate) {
        if (delegate != null) {
            setCacheModify(delegate);
            // From here on, the wrapped cache calls back into this decorator's findKey and
            // getInitData.
            delegate.setCacheModify(this);
        }
    }

    /**
     * 判断持久化数据是否为空
     *
     * @return 返回表为空的时候返回 true，否则返回 false
     */
    public boolean isTableEmpty() {
        return true;
    }

    /**
     * 清除数据时，调用的子类方法，用于删除缓存的数据
     */
    public abstract void onCleared();

    /**
     * 子类中返回数据类的实际类对象，如Device.class
     *
     * @return 数据类的实际类对象
     */
    public abstract Class<T> getDataClass();

    /**
     * 删除指定 id 的数据时，调用的子类方法，用于删除缓存的数据
     */
    public abstract void onKeyRemoved(String id);

    /**
     * 新增或更新数据的时候调用的子类方法，用于新增或更新缓存的数据，由各个子类实现
     */
    public abstract void onPut(T data);

    /**
     * 全量更新数据时调用的子类方法，用于删除原有数据并全量更新缓存，由各个子类实现
     */
    public abstract void onSet(List<T> dataList);

    @Override
    public abstract String findKey(T data);

    /**
     * 是否为敏感数据
     */
    public boolean isSensitiveData() {
        return true;
    }

    @Override
    public void delete() {
        Log.info(getTag(), " delete all deviceDB");
        delegate.delete();
        // The in-memory data is cleared before the hook runs.
        onCleared();
    }

    @Override
    public void deleteById(String id) {
        delegate.deleteById(id);
        onKeyRemoved(id);
    }

    @Override
    public boolean isEmpty() {
        boolean superEmpty = delegate.isEmpty();
        // Only when memory holds nothing is the persisted store checked; the default isTableEmpty
        // reports true.
        if (superEmpty) {
            // 判断数据库是否为空
            return isTableEmpty();
        }
        return false;
    }

    @Override
    public boolean isExistData(String id) {
        return delegate.isExistData(id);
    }

    @Override
    public List<T> getInitData() {
        return new ArrayList<>();
    }

    @Override
    public T get(String key) {
        return delegate.get(key);
    }

    @Override
    public List<T> get() {
        return delegate.get();
    }

    @Override
    public void put(T data) {
        if (data == null || delegate == null) {
            return;
        }
        // The hook runs before the wrapped cache stores the item, so the hook can still see
        // whether the key existed beforehand; CacheMgrWithPersistence uses this to choose between
        // insert and update.
        onPut(data);
        delegate.put(data);
    }

    @Override
    public void set(List<T> dataList) {
        if (dataList == null) {
            return;
        }
        Log.info(getTag(), "set ", "device number =", dataList.size());
        delegate.set(dataList);
        onSet(dataList);
    }

    @Override
    public void setCacheModify(ICacheModify<T> delegate) {
        this.delegate = delegate;
    }
}
