/*
 * Lazily builds one shared thread pool for SDK background work, whose threads are named from the
 * "Nearby-Sdk-Core" prefix and a counter. Each thread gets a handler that logs its name and the
 * message of any exception that escapes a task.
 */
package com.huawei.hms.nearby.framework.internal;

import com.huawei.hms.nearby.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ThreadNameUtils;

public class ExecutorsUtil {
    private static ExecutorService executor;

    /**
     * Synchronized, so concurrent first callers share one pool.
     */
    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = newNamedExecutor(1, 3, "Nearby-Sdk-Core");
        }
        return executor;
    }

    private static ExecutorService newNamedExecutor(int poolCoreSize, int poolMaxSize,
            String name) {
        return newExecutor(poolCoreSize, poolMaxSize, new NamedThreadFactory(name));
    }

    private static ExecutorService newExecutor(int poolCoreSize, int poolMaxSize,
            ThreadFactory factory) {
        LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
        // Core and maximum are both poolMaxSize, so the shared pool runs up to three threads; with
        // the unbounded queue, further tasks wait instead of being rejected.
        ThreadPoolExecutor threadPool =
                new ThreadPoolExecutor(poolMaxSize, poolMaxSize, 60, TimeUnit.SECONDS, workQueue, factory);
        // Lets idle core threads exit after 60 seconds, so an idle pool can shrink to no threads.
        threadPool.allowCoreThreadTimeOut(true);
        return threadPool;
    }

    public static class NamedThreadFactory implements ThreadFactory {
        /**
         * Starts at 1 and is shared by every thread this factory makes.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;


        public NamedThreadFactory(String namePrefix) {
            this.namePrefix = namePrefix;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // The prefix and a dash go with the counter to ThreadNameUtils.appendCounter, which
            // builds the thread name.
            String name = ThreadNameUtils.appendCounter(threadNumber,
                    new StringBuilder().append(namePrefix).append("-"));
            Thread thread = new Thread(runnable, name);
            // Only the thread name and the exception message are logged, not the stack trace.
            thread.setUncaughtExceptionHandler((t, e) -> logUncaughtException(thread, t, e));
            return thread;
        }

        private static void logUncaughtException(Thread thread, Thread t, Throwable e) {
            Logger.error("ExecutorsUtil", thread.getName() + " UncaughtException, " + e.getMessage());
        }
    }
}
