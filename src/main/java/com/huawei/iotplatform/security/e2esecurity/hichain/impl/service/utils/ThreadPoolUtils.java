/*
 * Runs background tasks on one shared static pool of up to 20 named threads, with execute
 * reporting acceptance as a boolean instead of throwing. The pool is built once in the static
 * initializer from the queue and thread-factory fields declared above it, so their declaration
 * order matters.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.utils;

import com.huawei.iotplatform.security.common.util.LogUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ThreadNameUtils;

/**
 * Thread Pool Tool
 *
 */
public final class ThreadPoolUtils {
    /**
     * Log tag
     */
    private static final String TAG = "ThreadPoolUtils";

    /**
     * corePoolSize
     */
    private static final int CORE_POOL_SIZE = 5;

    /**
     * Max PoolSize
     */
    private static final int MAX_POOL_SIZE = 20;

    /**
     * KeepAliveTime
     */
    private static final long KEEP_ALIVE_TIME = 30L;

    /**
     * Work Queue
     */
    private static BlockingQueue<Runnable> sWorkQueue = new SynchronousQueue<>();

    /**
     * Thread Factory
     */
    private static ThreadFactory sThreadFactory = new ThreadFactory() {
        // One counter per factory, shared by every thread the pool creates and passed to
        // ThreadNameUtils together with the prefix.
        private final AtomicInteger mInteger = new AtomicInteger();

        @Override
        public Thread newThread(Runnable run) {
            StringBuilder builder = new StringBuilder("ThreadPool-hichain-");
            String threadName = ThreadNameUtils.formatName(this.mInteger, builder);
            return new Thread(run, threadName);
        }
    };

    /**
     * ThreadPool object
     */
    private static ThreadPoolExecutor sThreadPool;

    static {
        // A SynchronousQueue holds no tasks, so each submission needs a free or new thread. Once
        // 20 threads are busy, AbortPolicy throws RejectedExecutionException, and threads beyond
        // the 5 core ones end after 30 idle seconds.
        sThreadPool = new ThreadPoolExecutor(5, 20, 30L, TimeUnit.SECONDS, sWorkQueue, sThreadFactory, new ThreadPoolExecutor.AbortPolicy());
    }

    /**
     * ThreadPoolUtils constructor
     *
     */
    private ThreadPoolUtils() {
    }

    /**
     * Execute the runnable
     *
     * @param runnable the runnable
     * @return whether the runnable was accepted by the pool
     */
    public static boolean execute(Runnable runnable) {
        if (runnable == null) {
            LogUtil.error(TAG, "runnable is null.");
            return false;
        } else {
            try {
                sThreadPool.execute(runnable);
                return true;
            } catch (RejectedExecutionException e) {
                // Reached when all 20 threads are busy or the pool is shut down; the task is
                // dropped and the caller gets false.
                LogUtil.error(TAG, "ThreadPool rejected.");
                return false;
            }
        }
    }
}
