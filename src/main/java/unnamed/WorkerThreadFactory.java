/*
 * Thread factory that delegates to WorkerPool.Worker.createThread; the int constructor ignores its
 * argument.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class WorkerThreadFactory implements ThreadFactory {
    public WorkerThreadFactory() {
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        return WorkerPool.Worker.createThread(runnable);
    }

    public WorkerThreadFactory(int i) {
    }
}
