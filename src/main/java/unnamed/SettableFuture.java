/*
 * Provides a one-shot future filled by set. get blocks on a single-count latch until set runs, and
 * cancellation is not supported.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SettableFuture<V> implements Future<V> {
    public volatile V value;
    public CountDownLatch latch = new CountDownLatch(1);

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return latch.getCount() == 0;
    }

    @Override
    public V get() throws InterruptedException {
        latch.await();
        return value;
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        // Throws TimeoutException when set has not run within the given time.
        boolean isOk = latch.await(timeout, unit);
        if (!isOk) {
            throw new TimeoutException();
        }
        return value;
    }

    public void set(V result) {
        // The value is written before the latch opens, so a released waiter reads it; a second set
        // overwrites the value.
        value = result;
        latch.countDown();
    }
}
