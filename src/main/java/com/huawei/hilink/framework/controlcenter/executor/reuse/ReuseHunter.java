package com.huawei.hilink.framework.controlcenter.executor.reuse;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.annotation.NonNull;

/**
 * 执行任务，并将结果交给分发器处理所有附带的任务。
 *
 */
class ReuseHunter<T> implements Runnable {
    /**
     * 自行捕获的任务。
     */
    private final Action<T> mRunning;
    /**
     * 附带的任务。
     */
    private final List<Action<T>> mAttachActions = new ArrayList<>(1);

    /**
     * 指令分发。
     */
    private final Dispatcher<T> mDispatcher;

    /**
     * 结果载体。
     */
    private T mTarget;

    public ReuseHunter(@NonNull Action<T> runningAction, @NonNull Dispatcher<T> dispatcher) {
        Objects.requireNonNull(runningAction);
        mRunning = runningAction;
        Objects.requireNonNull(dispatcher);
        mDispatcher = dispatcher;
        // The running action is also the first attached action, so the attached list given to the
        // dispatcher includes it.
        mAttachActions.add(runningAction);
    }

    public void attach(Action<T> attachAction) {
        if (null != attachAction) {
            mAttachActions.add(attachAction);
        }
    }

    public List<Action<T>> obtainAttachActions() {
        return mAttachActions;
    }

    public String obtainTag() {
        return mRunning.tag();
    }

    public T obtainTarget() {
        return mTarget;
    }

    @Override
    public void run() {
        // RuntimeException and OutOfMemoryError are caught; other throwables from get() or complete()
        // reach the thread that runs this task.
        try {
            mTarget = mRunning.get();
            mDispatcher.complete(this);
        } catch (RuntimeException | OutOfMemoryError oom) {
            for (Action<T> action : mAttachActions) {
                action.onError(oom);
            }
            // Every attached action gets onError, then the list is cleared before failed(), so
            // obtainAttachActions() is then empty.
            mAttachActions.clear();
            mDispatcher.failed(mRunning.tag());
        }
    }
}
