/*
 * Builds a single-thread ExecutorService on ThreadPoolExecutorEnhance and hands it out behind a
 * delegating wrapper. DelegatedExecutorService forwards each ExecutorService call to the wrapped
 * executor, and FinalizableDelegatedExecutorService only passes the executor up to it.
 */
package com.huawei.hiscenario.common.executor;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ExecutorsEnhance {

    /**
     * Adds no behavior of its own; every call is handled by DelegatedExecutorService.
     */
    public static class FinalizableDelegatedExecutorService extends DelegatedExecutorService {
        public FinalizableDelegatedExecutorService(ExecutorService executor) {
            super(executor);
        }
    }

    /**
     * Overrides every ExecutorService method to forward to the wrapped executor, so task wrapping,
     * queueing and rejection all happen there rather than in AbstractExecutorService. Callers see
     * only the ExecutorService interface and cannot reach the pool's own setters, such as its
     * thread counts.
     */
    public static class DelegatedExecutorService extends AbstractExecutorService {
        /**
         * Set once by the constructor; if it is null, every forwarded call throws
         * NullPointerException.
         */
        private final ExecutorService execute;

        @Override
        public void execute(Runnable command) {
            execute.execute(command);
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
            return execute.awaitTermination(timeout, unit);
        }

        @Override
        public <T> Future<T> submit(final Callable<T> task) {
            return execute.submit(task);
        }

        @Override
        public <T> List<Future<T>> invokeAll(final Collection<? extends Callable<T>> tasks, long timeout, final TimeUnit unit) throws InterruptedException {
            return execute.invokeAll(tasks, timeout, unit);
        }

        @Override
        public <T> T invokeAny(final Collection<? extends Callable<T>> tasks, long timeout, final TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return execute.invokeAny(tasks, timeout, unit);
        }

        @Override
        public <T> Future<T> submit(final Runnable task, final T result) {
            return execute.submit(task, result);
        }

        @Override
        public Future<?> submit(Runnable task) {
            return execute.submit(task);
        }

        @Override
        public void shutdown() {
            // The wrapper keeps no state, so shutting it down shuts down the wrapped pool.
            execute.shutdown();
        }

        @Override
        public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
            return execute.invokeAll(tasks);
        }

        public DelegatedExecutorService(ExecutorService executor) {
            this.execute = executor;
        }

        @Override
        public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
            return execute.invokeAny(tasks);
        }

        @Override
        public boolean isShutdown() {
            return execute.isShutdown();
        }

        @Override
        public List<Runnable> shutdownNow() {
            return execute.shutdownNow();
        }

        @Override
        public boolean isTerminated() {
            return execute.isTerminated();
        }
    }

    /**
     * newSingleThreadExecutor
     *
     * @param threadFactory threadFactory
     * @return ExecutorService
     */
    public static ExecutorService newSingleThreadExecutor(ThreadFactory threadFactory) {
        // One core and one maximum thread over an unbounded LinkedBlockingQueue, so tasks run one
        // at a time in the order they were queued and are not rejected for lack of queue space.
        return new FinalizableDelegatedExecutorService(
                new ThreadPoolExecutorEnhance(1, 1,
                        0L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(),
                        threadFactory));
    }
}
