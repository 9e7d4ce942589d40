/*
 * Base for tasks carrying a Priority and a tag; compareTo lets BaseExecutor's priority queue take
 * HIGH tasks before others, while the tag plays no part in ordering or equality.
 */
package com.huawei.hiscenario.hiplay.executor;

/**
 * <p> WrapRunnable wraps a runnable with a priority and a tag </p>.
 *
 */
abstract class WrapRunnable implements Runnable, Comparable<WrapRunnable> {
    private static final int DEFAULT_PRIME_VALUE = 31;
    private static final int LESS = 0;
    private static final int MORE = 1;
    private static final int DEFAULT_VALUE = 0;
    private Priority mRunnablePriority;
    private String mRunnableTag;

    @Override
    public int compareTo(WrapRunnable runnable) {
        if (runnable == null) {
            return MORE;
        }
        Priority currentPriority = getRunnablePriority();
        Priority followingPriority = runnable.getRunnablePriority();
        // Example: this HIGH and the other NORMAL gives 0 - 1 = -1, so this sorts first; equal
        // priorities give 0, with no guaranteed order among them; a null argument gives 1.
        return (followingPriority == Priority.HIGH ? MORE : LESS)
            - (currentPriority == Priority.HIGH ? MORE : LESS);
    }

    public WrapRunnable(Priority priority, String tag) {
        mRunnablePriority = priority;
        mRunnableTag = tag;
    }

    public Priority getRunnablePriority() {
        return mRunnablePriority;
    }

    public String getRunnableTag() {
        return mRunnableTag;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        boolean result = false;
        if (obj instanceof WrapRunnable) {
            WrapRunnable wrapRunnable = (WrapRunnable) obj;
            // super.equals is Object identity, so two distinct wrappers are never equal even with
            // the same priority.
            result = wrapRunnable.getRunnablePriority() == getRunnablePriority() && super.equals(obj);
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Starts from the identity hash, so equal objects, being the same object, still share a
        // hash.
        result = DEFAULT_PRIME_VALUE * result + (mRunnablePriority != null ? mRunnablePriority.hashCode() : DEFAULT_VALUE);
        result = DEFAULT_PRIME_VALUE * result + (mRunnableTag != null ? mRunnableTag.hashCode() : DEFAULT_VALUE);
        return result;
    }
}
