/*
 * Extends a connection store with a task executor, a busy flag per pid, and the write and read
 * halves of one read-write lock.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public interface TaskLockHolder extends ConnectionStore
{
    void setExecutor(ExecutorService taskExecutor);

    void setFlag(int pid, AtomicBoolean isBusy);

    ReentrantReadWriteLock.WriteLock writeLock();

    ReentrantReadWriteLock.ReadLock readLock();
}
