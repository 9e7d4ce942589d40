/*
 * Wraps a Reusable and forwards get, consume and onError to it unchanged, while fixing its tag
 * once at construction.
 */
package com.huawei.hilink.framework.controlcenter.executor.reuse;

import java.util.Objects;

import androidx.annotation.NonNull;

/**
 * 重用请求载体。
 *
 */
class Action<T> implements Reusable<T> {

    /**
     * 任务。
     */
    private final Reusable<T> mReusable;

    /**
     * 任务标签。
     */
    private final String mTag;

    public Action(@NonNull Reusable<T> reusable) {
        Objects.requireNonNull(reusable);
        mReusable = reusable;
        // The tag is read once here, so a later change in the wrapped object's tag() does not
        // change this Action's tag.
        mTag = reusable.tag();
    }

    @Override
    public void consume(T data) {
        mReusable.consume(data);
    }

    @Override
    public T get() {
        return mReusable.get();
    }

    @Override
    public void onError(Throwable throwable) {
        mReusable.onError(throwable);
    }

    @Override
    public String tag() {
        return mTag;
    }

}
