/*
 * Static helpers for running work on two shared executors. Background work, optionally delayed,
 * prioritized, labelled or returning a result through a UiCallback, goes to a single
 * TaskDispatcher. Serial work is posted to a single MainThreadPoster. Both executors are created
 * once, when the class loads, and are shared by every caller.
 */
package unnamed;

import android.os.Looper;

import com.huawei.ailife.base.executor.Priority;
import com.huawei.iotplatform.appcommon.base.openapi.callback.UiCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Helpers for running tasks on the shared thread pool or on the main thread.
 */
public class TaskRunner {
    /**
     * Shared by every background helper; getThreadPool exposes its underlying executor.
     */
    public static TaskDispatcher taskExecutor = new TaskDispatcher(0);

    public static MainThreadPoster serialExecutor = new MainThreadPoster();

    public static void execute(Runnable runnable) {
        // An empty label is used whenever the caller gives none; NORMAL priority is the default.
        taskExecutor.execute(runnable, Priority.NORMAL, "");
    }

    public static void executeDelayed(Runnable runnable, long delay) {
        taskExecutor.executeDelayed(runnable, delay, "");
    }

    public static void executeDelayedNamed(Runnable runnable, long delay, String label) {
        taskExecutor.executeDelayed(runnable, delay, label);
    }

    public static void executeWithPriority(Runnable runnable, Priority priority) {
        taskExecutor.execute(runnable, priority, "");
    }

    public static void executeNamed(Runnable runnable, Priority priority, String label) {
        taskExecutor.execute(runnable, priority, label);
    }

    public static void executeForResult(Callable<Object> callable, UiCallback callback) {
        // The callable's result is delivered through the UiCallback instead of being returned to
        // the caller.
        taskExecutor.executeWithCallback(callable, callback, Priority.NORMAL, "");
    }

    public static void executeForResultWithPriority(Callable<Object> callable, UiCallback callback, Priority priority) {
        taskExecutor.executeWithCallback(callable, callback, priority, "");
    }

    public static void executeForResultNamed(Callable<Object> callable, UiCallback callback, Priority priority, String label) {
        taskExecutor.executeWithCallback(callable, callback, priority, label);
    }

    public static void executeSerial(Runnable runnable) {
        serialExecutor.post(runnable);
    }

    public static void executeSerialDelayed(Runnable runnable, long delay) {
        serialExecutor.postDelayed(runnable, delay);
    }

    /**
     * Null runnables are ignored. On the main thread the runnable runs at once, in order with the
     * caller; any other thread posts it to the serial executor.
     */
    public static void executeOnMainOrSerial(Runnable runnable) {
        if (runnable != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                runnable.run();
            } else {
                serialExecutor.post(runnable);
            }
        }
    }

    public static void executeLocalControl(Runnable runnable) {
        // The fixed "local control" label separates these tasks from unlabelled ones on the same
        // pool.
        taskExecutor.execute(runnable, Priority.NORMAL, "local control");
    }

    public static ThreadPoolExecutor getThreadPool() {
        return taskExecutor.getExecutor();
    }
}
