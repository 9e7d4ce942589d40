/*
 * Static helper that sends work either to a shared PriorityTaskExecutor for background tasks or to
 * a MainThreadPoster for the Android main thread. Every execute overload and executeLocalControl
 * forwards to workerExecutor; the shorter overloads fill in NORMAL priority and an empty tag. The
 * Callable forms pass a UiCallback along with the task to submit. runOnMainThread and
 * runOnWorkerThread call isMainThread to choose between running the task inline and posting it, so
 * a task already on the right thread finishes before the call returns.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.os.Looper;

import com.huawei.iotplatform.appcommon.base.openapi.callback.UiCallback;
import com.huawei.iotplatform.appcommon.base.thread.executor.Priority;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.MainThreadPoster;
import unnamed.PriorityTaskExecutor;

public class ThreadPoolUtil {
    /**
     * Public, non-final and static, so reassigning it changes where every later
     * executeInMainThread and executeInMainThreadDelay call posts.
     */
    public static MainThreadPoster mainThreadExecutor = new MainThreadPoster();

    /**
     * Backs every worker-side call in this class; getExecutor exposes its underlying
     * ThreadPoolExecutor.
     */
    public static PriorityTaskExecutor workerExecutor = new PriorityTaskExecutor(0);

    public static void execute(Runnable paramRunnable) {
        workerExecutor.post(paramRunnable, Priority.NORMAL, "");
    }

    /**
     * paramLong goes to postDelayed as the delay; the delayed forms take no priority argument.
     */
    public static void execute(Runnable paramRunnable, long paramLong) {
        workerExecutor.postDelayed(paramRunnable, paramLong, "");
    }

    public static void execute(Runnable paramRunnable, long paramLong,
            String paramString) {
        workerExecutor.postDelayed(paramRunnable, paramLong, paramString);
    }

    public static void execute(Runnable paramRunnable, Priority paramPriority) {
        workerExecutor.post(paramRunnable, paramPriority, "");
    }

    public static void execute(Runnable paramRunnable, Priority paramPriority,
            String paramString) {
        workerExecutor.post(paramRunnable, paramPriority, paramString);
    }

    /**
     * The Callable runs on the worker pool at NORMAL priority; how its result reaches
     * paramUiCallback is decided inside PriorityTaskExecutor.submit.
     */
    public static void execute(Callable<Object> paramCallable,
            UiCallback paramUiCallback) {
        workerExecutor.submit(paramCallable, paramUiCallback, Priority.NORMAL,
                "");
    }

    public static void execute(Callable<Object> paramCallable,
            UiCallback paramUiCallback, Priority paramPriority) {
        workerExecutor.submit(paramCallable, paramUiCallback, paramPriority,
                "");
    }

    public static void execute(Callable<Object> paramCallable,
            UiCallback paramUiCallback, Priority paramPriority,
            String paramString) {
        workerExecutor.submit(paramCallable, paramUiCallback, paramPriority,
                paramString);
    }

    public static void executeInMainThread(Runnable paramRunnable) {
        mainThreadExecutor.post(paramRunnable);
    }

    public static void executeInMainThreadDelay(Runnable paramRunnable,
            long paramLong) {
        mainThreadExecutor.postDelayed(paramRunnable, paramLong);
    }

    /**
     * Same as execute(Runnable) except that the task is tagged "local control" instead of the
     * empty tag.
     */
    public static void executeLocalControl(Runnable paramRunnable) {
        workerExecutor.post(paramRunnable, Priority.NORMAL, "local control");
    }

    public static ThreadPoolExecutor getExecutor() {
        return workerExecutor.getExecutor();
    }

    public static boolean isMainThread() {
        // True only when the caller's Looper is the main one; myLooper returns null on a thread
        // without a Looper, so such a thread counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Null is ignored. On the main thread the task runs inline before this returns; from any other
     * thread it is posted and runs later.
     */
    public static void runOnMainThread(Runnable paramRunnable) {
        if (paramRunnable == null) {
            return;
        }
        if (isMainThread()) {
            paramRunnable.run();
            return;
        }
        executeInMainThread(paramRunnable);
    }

    /**
     * Mirror of runOnMainThread: from the main thread the task goes to the worker pool at NORMAL
     * priority, while on any other thread, including one that is not a pool worker, it runs inline
     * on the caller.
     */
    public static void runOnWorkerThread(Runnable paramRunnable) {
        if (paramRunnable == null) {
            return;
        }
        if (isMainThread()) {
            execute(paramRunnable);
            return;
        }
        paramRunnable.run();
    }
}
