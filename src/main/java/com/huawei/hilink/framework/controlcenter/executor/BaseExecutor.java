/*
 * Runs tasks on a fixed-size thread pool that holds waiting tasks in a PriorityBlockingQueue, so
 * queued work is taken in the natural ordering of the submitted runnables rather than in arrival
 * order. execute and submit wrap any plain Runnable in a NORMAL WrapRunnable before it reaches the
 * pool, so the queue holds only WrapRunnable objects. Just before each task runs, beforeExecute
 * sets the worker thread's OS priority from the task's Priority. The nested factory names worker
 * threads with a running counter.
 */
package com.huawei.hilink.framework.controlcenter.executor;

import android.os.Process;

import androidx.annotation.NonNull;

import com.huawei.hilink.framework.controlcenter.util.LogUtil;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The type Base executor.
 * iotPlay 的线程池
 * 自定义线程池,有两个特性:
 * 1. 提交的任务能够按照优先级被线程池的线程执行。
 * 2. 线程池按照任务的优先级设置执行线程的优先级
 */
public class BaseExecutor extends ThreadPoolExecutor {
    public static final String TAG = "IotPlayBE";

    /**
     * 获取cpu的核数
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * cpu核数的倍数
     */
    public static final int TIMES = 2;

    /**
     * 冗余线程数
     */
    public static final int REDUNDANCY = 1;

    /**
     * get max pool size
     */
    public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * get keep alive time
     */
    public static final int KEEP_ALIVE_TIME = 30;

    /**
     * inti BaseExecutor
     * 核心线程数和最大线程数均为MAX_POOL_SIZE=内核数*2+1
     * keepAliveTime=30秒
     * timeUnit：单元
     * TimeUnit.SECONDS=秒
     * WorkQueue：线程池所使用的缓冲队列
     * ThreadFactory：线程工厂，用来创造线程
     * Handler：用来执行被拒绝任务的处理段
     */
    public BaseExecutor() {
        // Core and maximum sizes are equal and the queue is unbounded. The pool therefore grows to
        // MAX_POOL_SIZE threads (9 on a 4-core device: 4 * 2 + 1), and further tasks wait in the
        // queue instead of spawning more threads. The priority ordering applies only to those
        // waiting tasks.
        super(MAX_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, new PriorityBlockingQueue<>(),
                new BaseThreadFactory(), new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
                // Rejected tasks are only logged and dropped, so the caller sees no exception.
                // With an unbounded queue, rejection happens once the pool has been shut down.
                LogUtil.error(TAG, "executor reject execute the task");
            }
        });
    }

    /**
     * 在线程执行任务之后调用
     *
     * @param runnable  执行任务
     * @param throwable 执行任务所发生的异常
     */
    @Override
    public void afterExecute(Runnable runnable, Throwable throwable) {
        super.afterExecute(runnable, throwable);

        if (runnable instanceof WrapRunnable) {
            WrapRunnable wrapRunnable = (WrapRunnable) runnable;
            wrapRunnable.getRunnableTag();
        }
    }

    /**
     * 在线程执行任务之前调用
     *
     * @param thread   执行任务所需要的线程
     * @param runnable 任务
     */
    @Override
    public void beforeExecute(Thread thread, Runnable runnable) {
        // This runs on the worker thread itself, so Process.myTid() below is the thread that is
        // about to run the task.
        super.beforeExecute(thread, runnable);

        LogUtil.info(TAG, "queue size = " , getQueue().size());

        if (runnable instanceof WrapRunnable) {
            WrapRunnable wrapRunnable = (WrapRunnable) runnable;
            Priority priority = wrapRunnable.getRunnablePriority();
            wrapRunnable.getRunnableTag();
            if (priority != null) {
                // Worker threads are reused between tasks, so the priority must be set again for
                // every task. Without the reset after the switch, a thread left at background
                // priority by a NORMAL task would also run the next HIGH task at background
                // priority.
                switch (priority) {
                    // HIGH breaks out to the default-priority call after the switch. Any other
                    // non-null priority takes the default branch and returns after lowering the
                    // thread to background priority.
                    case HIGH:
                        break;
                    // 非高优先级任务使用后台线程优先级
                    default:
                        Process.setThreadPriority(Process.myTid(), Process.THREAD_PRIORITY_BACKGROUND);
                        return;
                }
            }
        }
        // 高优先级及未包装的任务使用默认线程优先级
        Process.setThreadPriority(Process.myTid(), Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * 执行某个任务
     *
     * @param runnable 任务
     */
    @Override
    public void execute(Runnable runnable) {
        // A null task is ignored silently, whereas ThreadPoolExecutor.execute would throw
        // NullPointerException.
        if (runnable == null) {
            return;
        }
        if (runnable instanceof WrapRunnable) {
            WrapRunnable wrapRunnable = (WrapRunnable) runnable;
            wrapRunnable.getRunnableTag();
            super.execute(wrapRunnable);
        } else {
            // Wrapping plain runnables as NORMAL with an empty tag keeps every element handed to
            // the PriorityBlockingQueue a WrapRunnable. This includes the FutureTask that
            // super.submit passes back into this method.
            super.execute(new WrapRunnable(Priority.NORMAL, "") {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        }
    }

    /**
     * 提交任务
     *
     * @param task the task
     * @return the future
     */
    @Override
    public Future<?> submit(Runnable task) {
        if (task instanceof WrapRunnable) {
            WrapRunnable wrapTask = (WrapRunnable) task;
            // The caller gets this FutureTask, while a fresh WrapRunnable copying the task's
            // priority and tag is what gets queued. Because the future runs inside that wrapper,
            // the caller can wait on or cancel the result, and any exception is captured in the
            // future.
            FutureTask<Void> future = new FutureTask<>(task, null);
            execute(new WrapRunnable(wrapTask.getRunnablePriority(), wrapTask.getRunnableTag()) {
                @Override
                public void run() {
                    future.run();
                }
            });
            return future;
        }
        // super.submit wraps this in its own FutureTask and calls the overridden execute, which
        // wraps that FutureTask again as a NORMAL task. A null task completes the future without
        // doing anything.
        return super.submit(new WrapRunnable(Priority.NORMAL, "") {
            @Override
            public void run() {
                if (task != null) {
                    task.run();
                }
            }
        });
    }

    /**
     * The type Base thread factory.
     */
    public static class BaseThreadFactory implements ThreadFactory {
        /**
         * 名字
         */
        public static final String PREFIX_NAME = "pool_hiplay_iot";

        /**
         * 初始值
         */
        public static final int INIT_VALUE = 1;

        /**
         * 原子性获取线程号
         */
        public final AtomicInteger mThreadNum = new AtomicInteger(INIT_VALUE);

        /**
         * The constructor is private, so only the enclosing BaseExecutor can create a factory.
         */
        private BaseThreadFactory() {}

        /**
         * 创建线程
         *
         * @param runnable 任务
         * @return thread 线程
         */
        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            // Names are PREFIX_NAME plus a counter starting at INIT_VALUE, e.g. pool_hiplay_iot1,
            // then pool_hiplay_iot2. getAndIncrement keeps the names unique when threads are
            // created concurrently.
            return new Thread(runnable, PREFIX_NAME + mThreadNum.getAndIncrement());
        }
    }
}
