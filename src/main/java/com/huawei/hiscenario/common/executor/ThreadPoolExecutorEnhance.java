/*
 * Extends ThreadPoolExecutor with two constructors that hand their arguments straight to the
 * superclass. It adds no behaviour, so sizing, queuing and rejection follow the standard executor.
 */
package com.huawei.hiscenario.common.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The thread pool of the scenario code's executors.
 */
public class ThreadPoolExecutorEnhance extends ThreadPoolExecutor {
    public ThreadPoolExecutorEnhance(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
        BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    /**
     * Supplies an explicit rejection handler. With the first constructor, the standard default
     * policy applies and throws RejectedExecutionException.
     */
    public ThreadPoolExecutorEnhance(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
        BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }
}
