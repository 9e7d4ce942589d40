/*
 * Runs tasks on the Android main thread through a single Handler bound to the main Looper, shared
 * through the nested holder.
 */
package com.huawei.wisefunction.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 提供向主线程发送异步任务的功能
 *
 */
public final class MainThreadExecutor {
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public MainThreadExecutor() {
    }

    /**
     * get instance
     * @return singleton
     */
    public static MainThreadExecutor getInstance() {
        return MainThreadExecutorHolder.getInstance();
    }

    public void postDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    /**
     * 添加任务到消息队列
     *
     * @param task 任务
     */
    public void post(Runnable task) {
        // The task is wrapped so that any Throwable it throws is logged and swallowed instead of
        // reaching the main looper; postDelayed runs its runnable unwrapped.
        mainHandler.post(() -> {
            try {
                task.run();
            } catch (Throwable th) {
                Logger.error("FGC_TAG", "exception to execute");
            }
        });
    }

    /**
     * removeCallbacks matches by identity, so it can drop a runnable given to postDelayed but not
     * one given to post, whose wrapper is a new lambda.
     */
    public void cancel(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    public static final class MainThreadExecutorHolder {
        public static final MainThreadExecutor INSTANCE = new MainThreadExecutor();

        public static MainThreadExecutor getInstance() {
            return INSTANCE;
        }
    }
}
