package com.huawei.hilink.framework.controlcenter.util;

import android.os.Looper;

import com.huawei.hilink.framework.controlcenter.executor.Priority;
import com.huawei.hilink.framework.controlcenter.executor.SubQueueExecutor;
import com.huawei.hilink.framework.controlcenter.executor.UiCallback;
import com.huawei.hilink.framework.controlcenter.executor.UiQueueExecutor;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Thread pool tool method
 *
 */
public class ThreadPoolUtil {
    /**
     * Shared executors for the whole process; every execute overload funnels into this one
     * sub-queue.
     */
    public static SubQueueExecutor sSubExecutor = new SubQueueExecutor();
    public static UiQueueExecutor sMainExecutor = new UiQueueExecutor();

    /**
     * Asynchronous call interface
     */
    public static void execute(Runnable task) {
        // An empty string is passed as the task id when the caller supplies none.
        sSubExecutor.asyncDispatch(task, Priority.NORMAL, "");
    }

    /**
     * Asynchronous call interface
     */
    public static void execute(Runnable task, long delayMillis) {
        sSubExecutor.asyncDispatchDelay(task, delayMillis, "");
    }

    /**
     * Asynchronous call interface
     */
    public static void execute(Runnable task, long delayMillis, String taskId) {
        sSubExecutor.asyncDispatchDelay(task, delayMillis, taskId);
    }

    public static void execute(Runnable task, Priority priority) {
        sSubExecutor.asyncDispatch(task, priority, "");
    }

    public static void execute(Runnable task, Priority priority, String taskId) {
        sSubExecutor.asyncDispatch(task, priority, taskId);
    }

    public static void execute(Callable<Object> task, UiCallback callback) {
        sSubExecutor.asyncDispatch(task, callback, Priority.NORMAL, "");
    }

    public static void execute(Callable<Object> task, UiCallback callback, Priority priority) {
        sSubExecutor.asyncDispatch(task, callback, priority, "");
    }

    public static void execute(Callable<Object> task, UiCallback callback, Priority priority, String taskId) {
        sSubExecutor.asyncDispatch(task, callback, priority, taskId);
    }

    /**
     * Interface to call the main thread
     */
    public static void executeInMainThread(Runnable runnable) {
        sMainExecutor.post(runnable);
    }

    /**
     * Interface to call the main thread
     */
    public static void executeInMainThreadDelay(Runnable runnable, long delay) {
        sMainExecutor.postDelayed(runnable, delay);
    }

    /**
     * Execute the task in the main thread, and execute the task immediately if it is already the main thread
     */
    public static void executeInMainThreadWithCheck(Runnable task) {
        if (task == null) {
            return;
        }

        // Runs inline on the main thread, so the task finishes before this method returns; from
        // any other thread it is posted and runs later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            sMainExecutor.post(task);
        }
    }

    /**
     * Dispatches a task tagged as local control
     */
    public static void executeLocalControl(Runnable task) {
        // All local-control tasks share this fixed task id.
        sSubExecutor.asyncDispatch(task, Priority.NORMAL, "local control");
    }

    /**
     * @return the base thread pool of the sub queue executor
     */
    public static ThreadPoolExecutor getExecutor() {
        return sSubExecutor.getBaseExecutor();
    }
}
