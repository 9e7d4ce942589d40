/*
 * Provides one shared pair of executors: a worker pool whose threads come from NamedThreadFactory,
 * and an unbounded cached pool. Callers choose one through executeFixed or executeCached. The
 * single instance is reached through a holder class, and neither pool is shut down anywhere in
 * this class.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    public static final int CORE_POOL_SIZE = 4;
    public static final int KEEP_ALIVE_MINUTES = 1;
    public static final int MAX_POOL_SIZE = 8;
    public static final String NAME_PREFIX = "PDK";
    public ExecutorService cachedPool;
    public ExecutorService workerPool;

    /**
     * The JVM initialises this holder once, thread-safely, on first use, which creates INSTANCE
     * lazily on the first getInstance call.
     */
    public static final class SingletonHolder {
        public static final ThreadPools INSTANCE = new ThreadPools();

        public static ThreadPools getInstance() {
            return INSTANCE;
        }
    }

    public ThreadPools() {
        // With an unbounded LinkedBlockingQueue, ThreadPoolExecutor queues further tasks once four
        // core threads exist rather than adding threads, so the maximum of 8 and the one-minute
        // keep-alive only affect threads beyond the core.
        this.workerPool = new ThreadPoolExecutor(CORE_POOL_SIZE, 8, 1, TimeUnit.MINUTES, new LinkedBlockingQueue(), new NamedThreadFactory(NAME_PREFIX));
        this.cachedPool = Executors.newCachedThreadPool();
    }

    public static ThreadPools getInstance() {
        return SingletonHolder.getInstance();
    }

    public void executeCached(Runnable runnable) {
        this.cachedPool.execute(runnable);
    }

    public void executeFixed(Runnable runnable) {
        this.workerPool.execute(runnable);
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public static final String FACTORY_NAME = "CusThreadFactory";
        /**
         * Shared by every factory, so each new factory puts the next pool number into its prefix.
         */
        public static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        public static final String SEPARATOR = "-";
        public static final String THREAD_INFIX = "-thread-";
        public final ThreadGroup group;
        public final String namePrefix;
        /**
         * Per-factory counter, passed with the prefix to ThreadNameUtils.appendNext to form each
         * thread's name.
         */
        public final AtomicInteger threadNumber = new AtomicInteger(1);

        public NamedThreadFactory(String prefix) {
            SecurityManager securityManager = System.getSecurityManager();
            // Uses the security manager's thread group when one is installed, otherwise the
            // creating thread's group.
            this.group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
            // Joins prefix, separator, pool number and THREAD_INFIX; with the prefix PDK and pool
            // number 1 this gives PDK-1-thread-, and the next factory gets PDK-2-thread-.
            this.namePrefix = ThreeStringBuilderConcat.newBuilder(prefix, SEPARATOR).append(POOL_NUMBER.getAndIncrement()).append(THREAD_INFIX).toString();
        }

        public static void handleUncaught(Thread thread, Throwable throwable) {
            logUncaught(thread, throwable);
        }

        public static void logUncaught(Thread thread, Throwable throwable) {
            // Only the thread name is logged; the throwable does not appear in the message.
            HiAiLog.error(FACTORY_NAME, thread.getName() + " occurs exception.");
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // A stack size of 0 lets the JVM use its default.
            Thread thread = new Thread(this.group, runnable, ThreadNameUtils.appendNext(this.threadNumber, new StringBuilder().append(this.namePrefix)), 0L);
            thread.setUncaughtExceptionHandler(NamedThreadFactory::handleUncaught);
            // A new thread inherits daemon status and priority from its creator, so both are
            // reset: non-daemon and priority 5 (Thread.NORM_PRIORITY).
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != 5) {
                thread.setPriority(5);
            }
            return thread;
        }
    }
}
