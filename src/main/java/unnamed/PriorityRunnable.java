package unnamed;

import com.huawei.iotplatform.appcommon.base.thread.executor.Priority;

/**
 * A named task for SmartHomeThreadPool given with the kit's priority, which is carried over by name
 * to the pool's own priority.
 */
public abstract class PriorityRunnable extends BasePrioritizedTask {
    public PriorityRunnable(com.huawei.ailife.base.executor.Priority priority, String name) {
        super(priority == null ? null : Priority.valueOf(priority.name()), name);
    }
}
