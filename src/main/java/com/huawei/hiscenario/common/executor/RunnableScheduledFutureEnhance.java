/*
 * Wraps a RunnableScheduledFuture and forwards every scheduling, cancellation, result and run call
 * to it unchanged, while also keeping the name of the thread that built the wrapper. Equality and
 * hash code follow the wrapped future rather than the wrapper.
 */
package com.huawei.hiscenario.common.executor;

import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RunnableScheduledFutureEnhance<T> implements RunnableScheduledFuture<T> {

    private RunnableScheduledFuture<T> proxy;

    private String parentName;

    public RunnableScheduledFutureEnhance(RunnableScheduledFuture<T> proxy) {
        // Taken at construction, so this names the thread that created the wrapper, not the thread
        // that later calls run.
        this.parentName = Thread.currentThread().getName();
        this.proxy = proxy;
    }

    @Override
    public boolean isPeriodic() {
        return proxy.isPeriodic();
    }

    @Override
    public long getDelay(TimeUnit unit) {
        return proxy.getDelay(unit);
    }

    @Override
    public int compareTo(Delayed o) {
        return proxy.compareTo(o);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return proxy.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return proxy.isCancelled();
    }

    @Override
    public boolean isDone() {
        return proxy.isDone();
    }

    @Override
    public T get() throws ExecutionException, InterruptedException {
        return proxy.get();
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        return proxy.get(timeout, unit);
    }

    @Override
    public void run() {
        proxy.run();
    }

    @Override
    public boolean equals(Object obj) {
        // Two wrappers are compared by their inner futures, so wrapping the same future twice
        // gives equal objects; any other object goes to the inner future's equals as is.
        if (obj instanceof RunnableScheduledFutureEnhance) {
            return proxy.equals(((RunnableScheduledFutureEnhance<?>) obj).proxy);
        }
        return proxy.equals(obj);
    }

    @Override
    public int hashCode() {
        // Uses the inner future, in line with equals.
        return proxy.hashCode();
    }

    public String getParentName() {
        return parentName;
    }
}
