/*
 * Runs Runnables on one shared static pool without returning a Future.
 */
package com.huawei.hiscenario.common.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncTask {

    /**
     * Two core threads, growing to 10 only after the 1000-slot queue is full; extra threads exit
     * as soon as they are idle, and tasks arriving when all of this is full are dropped by
     * DiscardPolicy without an exception.
     */
    private static final ExecutorService EXECUTOR_SERVICE = new ThreadPoolExecutorEnhance(
            2,
            10,
            0L,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(1000),
            ExecutorsUtils.createThreadFactory("asyncTask-thread"),
            new ThreadPoolExecutor.DiscardPolicy());

    public static void execute(Runnable command) {
        EXECUTOR_SERVICE.execute(command);
    }
}
