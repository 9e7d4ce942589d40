/*
 * Posts Runnables to a Handler bound to the main looper, so they run on the UI thread in posting
 * order, optionally after a delay in milliseconds; null tasks are ignored.
 */
package com.huawei.hilink.framework.controlcenter.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程常用操作执行器
 */
public class UiQueueExecutor {
    /**
     * 主线程执行器
     */
    public Handler mMainHandler;

    /**
     * 构造器函数
     */
    public UiQueueExecutor() {
        // Bound to the main looper no matter which thread constructs the executor.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 将任务放入队列
     *
     * @param runnable 任务
     */
    public void post(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        mMainHandler.post(runnable);
    }

    /**
     * 延迟执行任务
     *
     * @param runnable 任务
     * @param delay    延迟
     */
    public void postDelayed(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }
        mMainHandler.postDelayed(runnable, delay);
    }
}
