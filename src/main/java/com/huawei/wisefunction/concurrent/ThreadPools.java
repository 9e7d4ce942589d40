/*
 * Builds the shared executors once, in the static initializer: a general pool, a single-threaded
 * serial pool, a single-threaded async pool and two single-threaded scheduled pools. All five take
 * threads from one NamedThreadFactory, so thread names share the FGC- prefix and one counter
 * across pools. The three ThreadPoolExecutors let idle core threads expire after
 * KEEP_ALIVE_SECONDS, so they can shrink to zero threads when quiet. The three reject methods only
 * log a warning and neither run nor requeue the task.
 */
package com.huawei.wisefunction.concurrent;

import com.huawei.wisefunction.util.Logger;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.CustomRejectPolicy;
import unnamed.SerialRejectionHandler;
import unnamed.ThreadPoolRejectionHandler;

public class ThreadPools {
  public static final int CORE_POOL_SIZE = 8;
  public static final int MAX_POOL_SIZE = 20;
  public static final long KEEP_ALIVE_SECONDS = 45;

  public static final Executor defaultExecutor;
  public static final Executor serialExecutor;
  public static final Executor asyncExecutor;

  public static final ScheduledThreadPoolExecutor scheduledExecutor;
  public static final ScheduledThreadPoolExecutor delayedExecutor;

  static {
    // 所有线程池共用同一个线程工厂
    NamedThreadFactory factory = new NamedThreadFactory("FGC");

    // The queue is unbounded, and a ThreadPoolExecutor starts threads beyond its core size only
    // when the queue is full. In practice at most CORE_POOL_SIZE (8) threads run, and
    // MAX_POOL_SIZE is not reached.
    defaultExecutor =
        new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAX_POOL_SIZE,
            KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            factory);

    ((ThreadPoolExecutor) defaultExecutor).setRejectedExecutionHandler(new ThreadPoolRejectionHandler(0));
    ((ThreadPoolExecutor) defaultExecutor).allowCoreThreadTimeOut(true);

    // One thread and a FIFO queue make tasks run one at a time, in submission order.
    serialExecutor =
            new ThreadPoolExecutor(
                    1, 1, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), factory);
    ((ThreadPoolExecutor) serialExecutor).setRejectedExecutionHandler(new SerialRejectionHandler(0));
    ((ThreadPoolExecutor) serialExecutor).allowCoreThreadTimeOut(true);

    asyncExecutor =
        new ThreadPoolExecutor(
            1, 1, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), factory);
    ((ThreadPoolExecutor) asyncExecutor).setRejectedExecutionHandler(new CustomRejectPolicy(0));
    ((ThreadPoolExecutor) asyncExecutor).allowCoreThreadTimeOut(true);

    // Neither scheduled pool calls allowCoreThreadTimeOut, so each keeps its single thread alive
    // once it has been created.
    scheduledExecutor = new ScheduledThreadPoolExecutor(1, factory);
    delayedExecutor = new ScheduledThreadPoolExecutor(1, factory);
  }

  public static void rejectOnDefaultPool(Runnable r, ThreadPoolExecutor executor) {
    Logger.warn("FGC_TAG", "reject execution");
  }

  public static void rejectOnSerialPool(Runnable r, ThreadPoolExecutor executor) {
    Logger.warn("FGC_TAG", "reject execution");
  }

  public static void rejectOnAsyncPool(Runnable r, ThreadPoolExecutor executor) {
    Logger.warn("FGC_TAG", "reject execution");
  }
}
