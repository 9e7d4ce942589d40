/*
 * Routes work to two static executors: a UI queue executor for main-thread tasks and a sub-queue
 * executor for background tasks. The execute overloads only fill in defaults before delegating:
 * NORMAL priority when none is given, and an empty task id when none is given. Delayed tasks go
 * through asyncDispatchDelay, and Callable tasks carry a UiCallback. Both executors are created
 * when the class loads and are never reassigned here.
 */
package com.huawei.hiscenario.hiplay.util;

import android.os.Looper;

import com.huawei.hiscenario.hiplay.executor.Priority;
import com.huawei.hiscenario.hiplay.executor.SubQueueExecutor;
import com.huawei.hiscenario.hiplay.executor.UiCallback;
import com.huawei.hiscenario.hiplay.executor.UiQueueExecutor;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

public class ThreadPoolUtil {


    private static SubQueueExecutor sSubExecutor = new SubQueueExecutor();

    private static UiQueueExecutor sMainExecutor = new UiQueueExecutor();

    private ThreadPoolUtil() {

    }

    public static void executeInMainThread(Runnable task) {
        // Posts even when called from the main thread; executeInMainThreadWithCheck is the variant
        // that runs in place there.
        sMainExecutor.post(task);
    }

    public static void executeInMainThreadDelay(Runnable task, long delayInMillis) {
        sMainExecutor.postDelayed(task, delayInMillis);
    }

    /**
     * executeInMainThreadWithCheck
     * 已在主线程时直接执行, 否则投递到主线程
     *
     * @param runnable Runnable
     */
    public static void executeInMainThreadWithCheck(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // myLooper is null on a thread without a looper, so such threads compare unequal and post.
        // On the main thread, the task runs synchronously before this method returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            sMainExecutor.post(runnable);
        }
    }

    public static void execute(Runnable task, long delayInMillis) {
        sSubExecutor.asyncDispatchDelay(task, delayInMillis, "");
    }

    public static void execute(Runnable task, long delayInMillis, String taskId) {
        sSubExecutor.asyncDispatchDelay(task, delayInMillis, taskId);
    }

    public static void execute(Runnable task) {
        sSubExecutor.asyncDispatch(task, Priority.NORMAL, "");
    }

    public static void execute(Runnable task, Priority priority) {
        sSubExecutor.asyncDispatch(task, priority, "");
    }

    public static void execute(Runnable task, Priority priority, String taskId) {
        sSubExecutor.asyncDispatch(task, priority, taskId);
    }

    public static void execute(Callable<Object> task, UiCallback uiCallback) {
        sSubExecutor.asyncDispatch(task, uiCallback, Priority.NORMAL, "");
    }

    public static void execute(Callable<Object> task, UiCallback uiCallback, Priority priority) {
        sSubExecutor.asyncDispatch(task, uiCallback, priority, "");
    }

    public static void execute(Callable<Object> task, UiCallback uiCallback, Priority priority, String taskId) {
        sSubExecutor.asyncDispatch(task, uiCallback, priority, taskId);
    }

    /**
     * getExecutor
     *
     * @return subExecutor
     */
    public static ThreadPoolExecutor getExecutor() {
        return sSubExecutor.getBaseExecutor();
    }
}
