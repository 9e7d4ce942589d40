/*
 * Builds executors whose threads are named from a caller-supplied label through newThreadFactory.
 * That factory rejects a null or blank label, so every builder here throws NullPointerException
 * for such a label. The cached pool grows without a limit and hands tasks off through a
 * SynchronousQueue, while the fixed pool queues tasks without a limit. In both pools, idle threads
 * above the core count end after 60 seconds.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *
 * 线程池
 *
 * */
public class ExecutorUtils {

    public static final String COMMON_NAME = "common";

    /**
     * 创建线程工厂
     *
     * */
    public static ThreadFactory newThreadFactory(String threadName) {
        if (threadName == null || threadName.trim().isEmpty()) {
            throw new NullPointerException("ThreadName is empty");
        }
        ThreadFactory factory = new ThreadFactory() {
            // The counter belongs to one factory, so each pool numbers its threads on its own.
            // Names start with "Location_", the label and "_", and ThreadNameUtils.nextName builds
            // the rest from the counter.
            private final AtomicInteger counter = new AtomicInteger(0);

            @Override
            public Thread newThread(Runnable r) {
                StringBuilder bl = new StringBuilder("Location_")
                        .append(threadName)
                        .append("_");
                String name = ThreadNameUtils.nextName(this.counter, bl);
                return new Thread(r, name);
            }
        };

        return factory;
    }

    /**
     * 获取cache线程池
     *
     * */
    public static ExecutorService newCachedExecutor(String threadName) {
        ThreadFactory factory = newThreadFactory(threadName);

        // The core size is zero, so after 60 idle seconds no threads remain.
        ExecutorService cache = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue(), factory);

        return cache;
    }

    /**
     * 获取固定的线程池
     *
     * */
    public static ExecutorService newFixedExecutor(int num, int finalNum, String threadName) {
        ThreadFactory factory = newThreadFactory(threadName);

        // With an unbounded LinkedBlockingQueue, ThreadPoolExecutor queues new tasks once num
        // threads are busy instead of adding threads up to finalNum. The constructor throws
        // IllegalArgumentException if num is negative or finalNum is below num or not positive.
        return new ThreadPoolExecutor(num, finalNum, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue(), factory);
    }

    public static ScheduledExecutorService newScheduledExecutor(int num, String threadName) {
        ThreadFactory factory = newThreadFactory(threadName);

        // The scheduled pool keeps num core threads and queues its tasks for later runs.
        return new ScheduledThreadPoolExecutor(num, factory);
    }

    /**
     * 获取一个线程的线程池
     *
     * */
    public static ExecutorService newSingleThreadExecutor(String threadName) {
        return Executors.newSingleThreadExecutor(newThreadFactory(threadName));
    }
}
