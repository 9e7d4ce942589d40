/*
 * Base for runnable tasks that carry a Priority and a name, ordered so that HIGH tasks sort before
 * all others. compareTo delegates to comparePriority, which maps each priority to 1 for HIGH and 0
 * for anything else, then subtracts this task's value from the other's.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.thread.executor.Priority;

/**
 * 简述 优先级任务抽象类.
 */
public abstract class BasePrioritizedTask implements Comparable, Runnable {
    public static final int ORDER_LOW = 0;
    public static final int ORDER_HIGH = 1;
    public static final int ORDER_NORMAL = 0;
    public static final int HASH_MULTIPLIER = 31;

    public Priority priority;
    public String name;

    /**
     * BasePrioritizedTask 构造函数.
     * @param priority 优先级.
     * @param name 任务名.
     */
    public BasePrioritizedTask(Priority priority, String name) {
        this.priority = priority;
        this.name = name;
    }

    /**
     * compareTo 比较函数.
     * @param prioritizedTask 参数类.
     * @return int 比较结果.
     */
    public int comparePriority(BasePrioritizedTask prioritizedTask) {
        int order;
        if (prioritizedTask == null) {
            // A null argument returns 1, which places this task after the missing one.
            order = ORDER_HIGH;
        } else {
            Priority priController = prioritizedTask.getPriority();
            Priority priWorker = this.getPriority();
            int tag = (priController == Priority.HIGH) ? ORDER_HIGH : ORDER_LOW;
            int tag2 = (priWorker == Priority.HIGH) ? ORDER_HIGH : ORDER_LOW;
            // Example: this task HIGH and the other not HIGH gives 0 - 1 = -1, so this task comes
            // first in ascending order. Two non-HIGH tasks give 0 and tie.
            order = tag - tag2;
        }
        return order;
    }

    /**
     * Getter 方法.
     * @return 优先级.
     */
    public Priority getPriority() {
        return this.priority;
    }

    /**
     * Getter 方法.
     * @return 任务名.
     */
    public String getName() {
        return this.name;
    }

    /**
     * compareTo 比较函数.
     * @param object 参数类.
     * @return int 比较结果.
     */
    public int compareTo(Object object) {
        // Any argument that is not a BasePrioritizedTask makes this cast throw ClassCastException.
        // A null argument passes through to comparePriority.
        BasePrioritizedTask worker = (BasePrioritizedTask) object;
        return comparePriority(worker);
    }

    /**
     * equals 方法.
     * @param object 参数类.
     * @return boolean 比较结果.
     */
    public boolean equals(Object object) {
        boolean result = true;
        if (object == null) {
            result = false;
        } else if (!(object instanceof BasePrioritizedTask)
                || ((BasePrioritizedTask) object).getPriority() != getPriority()
                || !super.equals(object)) {
            result = false;
        }
        return result;
    }

    /**
     * hash算法.
     * @return int hash值.
     */
    public int hashCode() {
        // Starts from the identity hash, then folds in priority and name with multiplier 31, using
        // 0 for a null field.
        int hash = super.hashCode();
        int result = HASH_MULTIPLIER * hash
                + (priority != null ? priority.hashCode() : ORDER_NORMAL);
        result = HASH_MULTIPLIER * result
                + (name != null ? name.hashCode() : ORDER_NORMAL);
        return result;
    }
}
