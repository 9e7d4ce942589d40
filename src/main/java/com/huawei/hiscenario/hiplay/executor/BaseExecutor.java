/*
 * Runs background work on a fixed-size thread pool with a PriorityBlockingQueue. Every task
 * accepted through execute or submit becomes a WrapRunnable carrying a Priority and tag, and plain
 * runnables get NORMAL and an empty tag. Before each task, beforeExecute sets the worker thread's
 * Android priority from that task's Priority, so one thread can switch between default and
 * background priority from task to task.
 */
package com.huawei.hiscenario.hiplay.executor;

import com.huawei.hiscenario.hiplay.constants.Constants;
import com.huawei.hiscenario.hiplay.util.LogUtil;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.annotation.NonNull;
import unnamed.ThreadNameUtils;

/**
 * BaseExecutor
 *
 */
public class BaseExecutor extends ThreadPoolExecutor {

    private static final String TAG = "HiSceneBE";

    private static final int TIMES = 2;

    private static final int REDUNDANCY = 1;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * With 4 available processors this gives 4 * 2 + 1 = 9 threads, used as both core and maximum
     * pool size.
     */
    private static final int MAX_POOL_SIZE = CPU_COUNT * TIMES + REDUNDANCY;

    private static final int KEEP_ALIVE_TIME = 30;

    /**
     * <p> BaseThreadFactory </p>.
     */
    public static class BaseThreadFactory implements ThreadFactory {
        private static final int INIT_VALUE = 1;
        /**
         * Starts at 1 and is shared by every thread this factory names.
         */
        private final AtomicInteger mThreadNum = new AtomicInteger(INIT_VALUE);
        private static final String PREFIX_NAME = "pool_hiplay_hiscene";

        private BaseThreadFactory() {}

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            StringBuilder prefix = new StringBuilder(PREFIX_NAME);
            String name = ThreadNameUtils.getThreadName(mThreadNum, prefix);
            return new Thread(runnable, name);
        }
    }

    /**
     * <p> BaseExecutor </p>.
     */
    public BaseExecutor() {
        // Core and max are both MAX_POOL_SIZE, so up to that many tasks run at once (the pool
        // grows no further than its core size, as the priority queue is unbounded); more wait in
        // the queue. Rejected tasks are only logged and then dropped.
        super(MAX_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, new PriorityBlockingQueue<>(),
            new BaseThreadFactory(), new RejectedExecutionHandler() {
                // Since the queue is unbounded, the standard pool reaches this handler only once
                // the executor is shutting down or shut down.
                @Override
                public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
                    LogUtil.error(TAG, "executor reject execute the task");
                }
            });
    }

    @Override
    public void beforeExecute(Thread thread, Runnable runnable) {
        super.beforeExecute(thread, runnable);
        // Tasks that are not WrapRunnable, or that carry a null Priority, run at default priority.
        int priority = android.os.Process.THREAD_PRIORITY_DEFAULT;
        if (runnable instanceof WrapRunnable) {
            Priority runnablePriority = ((WrapRunnable) runnable).getRunnablePriority();
            if (runnablePriority != null) {
                // HIGH keeps default priority, while NORMAL and any other value drop the thread to
                // background. Plain runnables wrapped by execute are NORMAL, so they run at
                // background priority.
                switch (runnablePriority) {
                    case HIGH:
                        priority = android.os.Process.THREAD_PRIORITY_DEFAULT;
                        break;
                    default:
                        priority = android.os.Process.THREAD_PRIORITY_BACKGROUND;
                        break;
                }
            }
        }
        // Runs on the worker thread itself, so myTid targets that worker. Resetting the priority
        // before each task keeps one task's priority from carrying over to the next.
        android.os.Process.setThreadPriority(android.os.Process.myTid(), priority);
    }

    @Override
    public void execute(Runnable runnable) {
        // A null task is dropped silently rather than raising the NullPointerException that
        // ThreadPoolExecutor.execute would throw.
        if (runnable == null) {
            return;
        }

        if (runnable instanceof WrapRunnable) {
            super.execute(runnable);
        } else {
            super.execute(new WrapRunnable(Priority.NORMAL, Constants.EMPTY_STRING) {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        }
    }

    @Override
    public void afterExecute(Runnable runnable, Throwable throwable) {
        super.afterExecute(runnable, throwable);
    }

    @Override
    public Future<?> submit(Runnable task) {
        if (task instanceof WrapRunnable) {
            WrapRunnable wrapTask = (WrapRunnable) task;
            // The FutureTask wraps the caller's task so the Future ends with a null result, while
            // the outer wrapper copies its priority and tag.
            FutureTask<Void> future = new FutureTask<>(task, null);
            execute(new WrapRunnable(wrapTask.getRunnablePriority(), wrapTask.getRunnableTag()) {
                @Override
                public void run() {
                    future.run();
                }
            });
            return future;
        }
        // super.submit puts this wrapper in a FutureTask and passes it to execute above, which
        // wraps it again with NORMAL. A null task yields a Future that completes with nothing run.
        return super.submit(new WrapRunnable(Priority.NORMAL, Constants.EMPTY_STRING) {
            @Override
            public void run() {
                if (task != null) {
                    task.run();
                }
            }
        });
    }
}
