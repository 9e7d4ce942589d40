/*
 * Runs tasks on a fixed pool of CPU_COUNT * 2 + 1 threads, with waiting tasks held in a
 * PriorityBlockingQueue. execute and submit wrap plain runnables in a PriorityRunnableTask at
 * NORMAL priority before queuing them. Just before a worker runs a task, beforeExecute sets that
 * worker's Android thread priority from the task. SmartHomeThreadFactory names each worker from a
 * shared counter.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.huawei.iotplatform.appcommon.base.thread.executor.Priority;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SmartHomeThreadPool extends ThreadPoolExecutor
{
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    
    public static final int PRIORITY_LEVEL_ONE = 1;
    
    public static final int PRIORITY_LEVEL_TWO = 2;
    
    public static final int KEEP_ALIVE_SECONDS = 30;
    
    /**
     * With 4 available processors this gives 4 * 2 + 1 = 9 threads.
     */
    public static final int POOL_SIZE = SmartHomeThreadPool.CPU_COUNT * 2 + 1;
    
    public static final String TAG = "ida";
    
    public SmartHomeThreadPool() {
        // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows
        // past POOL_SIZE and extra tasks wait in the queue.
        super(SmartHomeThreadPool.POOL_SIZE, SmartHomeThreadPool.POOL_SIZE, 30L, TimeUnit.SECONDS, new PriorityBlockingQueue(), new SmartHomeThreadFactory());
    }
    
    @Override
    public void afterExecute(final Runnable r, final Throwable t) {
        super.afterExecute(r, t);
        if (r instanceof BasePrioritizedTask) {
            final BasePrioritizedTask tempTask = (BasePrioritizedTask)r;
            tempTask.getName();
        }
    }
    
    // High priority tasks and plain runnables run at -2, every other prioritized task at 0.
    @Override
    public void beforeExecute(final Thread t, final Runnable r) {
        super.beforeExecute(t, r);
        this.getQueue().size();
        if (r instanceof BasePrioritizedTask) {
            final BasePrioritizedTask temp = (BasePrioritizedTask)r;
            final Priority priority = temp.getPriority();
            temp.getName();
            // A null priority skips the switch and falls through to -2, as HIGH does by breaking
            // out of it.
            if (priority != null) {
                priority.name();
                switch (priority) {
                    case HIGH:
                        break;
                    default:
                        android.os.Process.setThreadPriority(android.os.Process.myTid(), 0);
                        return;
                }
            }
        }
        android.os.Process.setThreadPriority(android.os.Process.myTid(), -2);
    }
    
    @Override
    public void execute(Runnable command) {
        // A null command is dropped silently rather than rejected.
        if (command == null) {
            return;
        }
        if (command instanceof BasePrioritizedTask) {
            ((BasePrioritizedTask)command).getName();
            super.execute(command);
        }
        else {
            super.execute(new PriorityRunnableTask(this, Priority.NORMAL, "", command));
        }
    }
    
    @Override
    public Future<?> submit(Runnable runnable) {
        Runnable runnable2;
        if (runnable instanceof BasePrioritizedTask) {
            // The original priority is copied onto the wrapper so queue ordering still sees it,
            // and the returned future completes with a null result.
            final FutureTask<Object> future = new FutureTask<Object>(runnable, null);
            super.execute(new PriorityRunnableTask(this, ((BasePrioritizedTask)runnable).getPriority(), "", future));
            return future;
        }
        else {
            runnable2 = new PriorityRunnableTask(this, Priority.NORMAL, "", runnable);
        }
        // The superclass submit builds its own FutureTask and passes it to execute above. That
        // FutureTask is not a BasePrioritizedTask, so execute wraps it once more at NORMAL.
        return super.submit(runnable2);
    }
    
    public static class SmartHomeThreadFactory implements ThreadFactory
    {
        public static final String POOL_NAME_PREFIX = "pool_smart_home";
        
        public static final int DEFAULT_START_NUMBER = 1;
        
        /**
         * Shared by every thread this factory creates. It starts at 1 and is atomic, so concurrent
         * newThread calls get distinct counts.
         */
        public final AtomicInteger threadCounter;
        
        public SmartHomeThreadFactory() {
            this.threadCounter = new AtomicInteger(1);
        }
        
        @Override
        public Thread newThread(@NonNull final Runnable r) {
            final StringBuilder tempName = new StringBuilder("pool_smart_home");
            final String subName = ThreadNameUtils.appendCount(this.threadCounter, tempName);
            return new Thread(r, subName);
        }
    }
}
