/*
 * Wraps a Reusable and forwards get, consume and onError to it unchanged, while tag() returns the
 * tag captured at construction.
 */
package com.huawei.hiscenario.hiplay.executor;

import java.util.Objects;

import androidx.annotation.NonNull;

/**
 * Wraps a Reusable and keeps its tag
 *
 */
class Action<T> implements Reusable<T> {
    private final Reusable<T> mReusable;

    private final String mTag;

    /**
     * <p>Action.</p>
     *
     * @param reusable a Reusable object
     */
    public Action(@NonNull Reusable<T> reusable) {
        mReusable = Objects.requireNonNull(reusable);
        // Tag is read once here, so later changes to the wrapped object's tag never reach tag(); a
        // null reusable has already failed with NullPointerException.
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
