/*
 * Builds the scheduled executor used by TimerSchedulerUtil: three core threads named through
 * TimerThreadFactory, a maximum pool size of ten, a 30-second keep-alive, and a
 * DiscardOldestPolicy handler for rejected tasks.
 */
package com.huawei.hilink.framework.common;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.annotation.NonNull;
import unnamed.ThreadNameUtils;

/**
 * Scheduled thread pool executor provides a new thread instead of timer.
 */
public class CustomScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor {
    public static final String TAG = CustomScheduledThreadPoolExecutor.class.getSimpleName();

    public static final int CORE_POOL_SIZE = 3;

    public static final int MAX_POOL_SIZE = 10;

    public static final int KEEP_ALIVE_SECONDS = 30;

    /**
     * 生成TimerThread线程池的线程工厂
     *
     * <p>生成的线程名前缀是pool_discovery_timer
     */
    public static class TimerThreadFactory implements ThreadFactory {
        public static final int INITIAL_INDEX = 1;
        public static final String THREAD_NAME_PREFIX = "pool_discovery_timer";

        /**
         * Shared by every thread this factory creates; it starts at 1 and is passed with the
         * prefix to ThreadNameUtils.buildThreadName so the name can carry a per-thread index.
         */
        public final AtomicInteger threadCounter;

        /**
         * Private, so only the enclosing executor creates factories, and each executor gets its
         * own counter.
         */
        private TimerThreadFactory() {
            threadCounter = new AtomicInteger(INITIAL_INDEX);
        }

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            StringBuilder nameBuilder = new StringBuilder(THREAD_NAME_PREFIX);
            return new Thread(runnable, ThreadNameUtils.buildThreadName(threadCounter, nameBuilder));
        }
    }

    /**
     * 创建线程池
     */
    public CustomScheduledThreadPoolExecutor() {
        // A rejected task causes the oldest queued task to be dropped and the new one retried,
        // instead of a RejectedExecutionException being thrown.
        super(CORE_POOL_SIZE, new TimerThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
        setMaximumPoolSize(MAX_POOL_SIZE);
        // Threads above the core size end after being idle for this long.
        setKeepAliveTime(KEEP_ALIVE_SECONDS, TimeUnit.SECONDS);
        Log.info(TAG, "CustomScheduledThreadPoolExecutor constructor.");
    }
}
