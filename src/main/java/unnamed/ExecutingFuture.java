/*
 * A Future that also accepts listener runnables paired with an executor.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ExecutingFuture<V> extends Future<V> {
    void addListener(Runnable runnable, Executor executor);
}
