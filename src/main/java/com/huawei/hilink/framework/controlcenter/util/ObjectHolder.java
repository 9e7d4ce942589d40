/*
 * Wraps one mutable reference in a volatile field, so a value set on one thread is visible to
 * others.
 */
package com.huawei.hilink.framework.controlcenter.util;

/**
 * 对象持有者类
 *
 */
public class ObjectHolder<T> {
    private volatile T mObject;

    public T getObject() {
        return mObject;
    }

    public void setObject(T object) {
        mObject = object;
    }
}
