package unnamed;

import com.huawei.iotplatform.appcommon.base.thread.executor.Priority;

/**
 * A runnable queued in the priority pool (SmartHomeThreadPool) under a priority and a name. The
 * owner is the executor or pool that queued it.
 */
public class PriorityRunnableTask extends BasePrioritizedTask {
    public final Object owner;

    public final Runnable runnable;

    public PriorityRunnableTask(Object owner, Priority priority, String name, Runnable runnable) {
        super(priority, name);
        this.owner = owner;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
