/*
 * Base for pool tasks that carry a Priority and a tag; compareTo defines the order BaseExecutor's
 * priority queue uses, putting HIGH ahead of other priorities.
 */
package com.huawei.hilink.framework.controlcenter.executor;

/**
 * runnable wrapped
 */
public abstract class WrapRunnable implements Runnable, Comparable<WrapRunnable> {
    public static final int LESS = 0;
    public static final int MORE = 1;
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_PRIME_VALUE = 31;
    public Priority mRunnablePriority;
    public String mRunnableTag;

    /**
     * 构造方法
     *
     * @param priority 优先级
     * @param tag      标签
     */
    public WrapRunnable(Priority priority, String tag) {
        mRunnablePriority = priority;
        mRunnableTag = tag;
    }

    /**
     * 比较器
     *
     * @param other other wrap runnable
     * @return the int
     */
    @Override
    public int compareTo(WrapRunnable other) {
        // A null other makes this compare larger.
        if (other == null) {
            return MORE;
        }
        int thisResult = DEFAULT_VALUE;
        int otherResult = DEFAULT_VALUE;

        // HIGH maps to 1 and NORMAL or null to 0; returning other minus this makes HIGH compare
        // smaller, and PriorityBlockingQueue takes the smallest first. Example: this HIGH, other
        // NORMAL gives 0 - 1 = -1, so this runs first. Equal priorities give 0, and the queue
        // promises no FIFO order among them.
        Priority thisPriority = getRunnablePriority();
        Priority otherPriority = other.getRunnablePriority();
        if (thisPriority == Priority.HIGH) {
            thisResult = MORE;
        }
        if (otherPriority == Priority.HIGH) {
            otherResult = MORE;
        }
        return otherResult - thisResult;
    }

    /**
     * 判等
     *
     * @param runnable runnable
     * @return the boolean
     */
    @Override
    public boolean equals(Object runnable) {
        if (runnable == null) {
            return false;
        }
        boolean flag = false;
        if (runnable instanceof WrapRunnable) {
            Priority priority = ((WrapRunnable) runnable).getRunnablePriority();
            if (priority == getRunnablePriority()) {
                flag = true;
            }
        }
        // super.equals is Object identity, so two wrappers are equal only when they are the same
        // instance; the priority check cannot change that outcome.
        return flag && super.equals(runnable);
    }

    /**
     * 获取优先级
     *
     * @return the runnable priority
     */
    public Priority getRunnablePriority() {
        return mRunnablePriority;
    }

    /**
     * 获取标签
     *
     * @return the runnable tag
     */
    public String getRunnableTag() {
        return mRunnableTag;
    }

    /**
     * hashcode
     *
     * @return the int
     */
    @Override
    public int hashCode() {
        int result = DEFAULT_VALUE;
        // Mixes the identity hash with priority and tag; since equal objects are the same
        // instance, they always share a hash.
        result = result * DEFAULT_PRIME_VALUE + super.hashCode();
        result = result * DEFAULT_PRIME_VALUE + (mRunnablePriority != null ? mRunnablePriority.hashCode() : 0);
        result = result * DEFAULT_PRIME_VALUE + (mRunnableTag != null ? mRunnableTag.hashCode() : 0);
        return result;
    }
}
