package com.huawei.hiscenario.hiplay.executor;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.annotation.NonNull;

/**
 * Runnable that loads the target of an action and reports it to the dispatcher
 *
 */
class ReuseHunter<T> implements Runnable {
    private final Dispatcher<T> mDispatcher;
    /**
     * The first entry is always the running action. Attached actions follow in the order they were
     * added.
     */
    private final List<Action<T>> mAttachActions = new ArrayList<>(1);

    private final Action<T> mRunning;
    private T mTarget;

    /**
     * <p>ReuseHunter.</p>
     *
     * @param action a Action object
     * @param dispatcher a Dispatcher object
     */
    public ReuseHunter(@NonNull Action<T> action, @NonNull Dispatcher<T> dispatcher) {
        mRunning = Objects.requireNonNull(action);
        mDispatcher = Objects.requireNonNull(dispatcher);
        mAttachActions.add(action);
    }

    /**
     * attach jobs
     * @param action the jobs
     */
    public void attach(Action<T> action) {
        // Null actions are ignored.
        if (action != null) {
            mAttachActions.add(action);
        }
    }

    /**
     * get the attach jobs
     * @return the attach jobs
     */
    public List<Action<T>> obtainAttachActions() {
        // This returns the live list, not a copy.
        return mAttachActions;
    }

    /**
     * get the Tag
     * @return the Tag
     */
    public String obtainTag() {
        return mRunning.tag();
    }

    /**
     * get the data
     * @return the data
     */
    public T obtainTarget() {
        return mTarget;
    }

    @Override
    public void run() {
        // RuntimeException and OutOfMemoryError are caught; other throwables leave the dispatcher
        // uninformed.
        try {
            mTarget = mRunning.get();
            mDispatcher.complete(this);
        } catch (RuntimeException | OutOfMemoryError error) {
            // Every attached action, the running one first, gets onError before the dispatcher is
            // told by tag.
            for (Action<T> action : mAttachActions) {
                action.onError(error);
            }
            mAttachActions.clear();
            mDispatcher.failed(mRunning.tag());
        }
    }

}
