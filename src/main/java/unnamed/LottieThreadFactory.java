/*
 * Thread factory that names threads by pool number and per-factory count. It places each thread in
 * the security manager's group, or else in the creating thread's group. Every thread it creates is
 * non-daemon and runs at maximum priority.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class LottieThreadFactory implements ThreadFactory {
    public static final AtomicInteger POOL_COUNTER = new AtomicInteger(1);
    public final ThreadGroup group;
    public final String namePrefix;
    public final AtomicInteger threadCount = new AtomicInteger(1);

    public LottieThreadFactory() {
        SecurityManager securityManager = System.getSecurityManager();
        group = securityManager == null ? Thread.currentThread().getThreadGroup()
            : securityManager.getThreadGroup();
        // POOL_COUNTER is static, so the first factory gets "lottie-1-thread-", the second
        // "lottie-2-thread-", and so on.
        namePrefix = "lottie-" + POOL_COUNTER.getAndIncrement() + "-thread-";
    }

    @Override // java.util.concurrent.ThreadFactory
    public Thread newThread(Runnable runnable) {
        // A stack size of 0 tells Thread to ignore the parameter; threadCount is shared only by
        // threads from this factory.
        Thread thread = new Thread(group, runnable, ThreadNameUtils.appendCount(threadCount, new StringBuilder().append(this.namePrefix)), 0L);
        thread.setDaemon(false);
        // 10 is Thread.MAX_PRIORITY.
        thread.setPriority(10);
        return thread;
    }
}
