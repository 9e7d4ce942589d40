package com.huawei.hilink.framework.controlcenter.executor.reuse;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

/**
 * 可重用执行器。
 * 允许多个地方调用execute执行时，合并执行操作。
 *
 */
public interface Reusable<T> {

    /**
     * 执行体。
     * @return 执行结果。
     */
    @Nullable
    T get();

    /**
     * 只使用了返回结果，没有处理异常。
     * 一个执行体，会收集多个{@link #get()}的返回。
     * 异常需要在另外的地方处理。
     * @param data Nullable
     */
    @WorkerThread
    void consume(T data);

    /**
     * 当发生{@link Throwable}时的处理。
     * 而不是捕获{@link Throwable}，返回为null。
     * @param throwable {@link Throwable}
     */
    void onError(Throwable throwable);

    /**
     * 当前重用执行器的唯一TAG，与执行操作内容相关。
     * @return tag
     */
    String tag();
}
