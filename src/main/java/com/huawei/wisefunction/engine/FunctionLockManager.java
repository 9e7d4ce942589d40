package com.huawei.wisefunction.engine;

import com.huawei.wisefunction.exception.ExecuteCancelException;
import com.huawei.wisefunction.network.bean.ActionResult;
import com.huawei.wisefunction.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Locks that DSL functions put on actions, and the results that actions report while a flow runs.
 * A lock belongs to the thread of the flow that took it: that flow's own call of the action runs,
 * while another caller's call of it is cancelled until the lock is let go. The results, and the
 * failed ones among them, are read once the flow finishes, then cleared.
 */
public final class FunctionLockManager {
    private static final FunctionLockManager INSTANCE = new FunctionLockManager();

    private final Map<String, Thread> locks = new ConcurrentHashMap<>();

    private final List<ActionResult> actionResults = new CopyOnWriteArrayList<>();

    private final List<ActionResult> actionErrors = new CopyOnWriteArrayList<>();

    private FunctionLockManager() {
    }

    public static FunctionLockManager getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the lock for the calling thread unless another one holds it; the process arguments
     * do not decide the holder.
     */
    public void lock(String name, Object... process) {
        locks.putIfAbsent(name, Thread.currentThread());
    }

    /**
     * Lets go of the lock when the calling thread holds it.
     */
    public void unlock(String name) {
        locks.remove(name, Thread.currentThread());
    }

    /**
     * Drops the locks that the calling thread holds, as when its flow stops before running or ends.
     */
    public void unlock() {
        locks.values().removeIf(Thread.currentThread()::equals);
    }

    public void releaseLocks() {
        unlock();
    }

    /**
     * Throws ExecuteCancelException when another thread holds the action's lock.
     */
    public void checkLock(String actionName) {
        Thread holder = actionName == null ? null : locks.get(actionName);
        if (holder != null && holder != Thread.currentThread()) {
            Logger.warn("FGC_Action", "action locked#" + actionName);
            throw new ExecuteCancelException(actionName + " is locked");
        }
    }

    /**
     * A non-zero code is also kept as an action error.
     */
    public void notifyResult(String actionId, int code) {
        ActionResult result = new ActionResult(actionId, String.valueOf(code));
        actionResults.add(result);
        if (code != 0) {
            actionErrors.add(result);
        }
    }

    public List<ActionResult> getActionResults() {
        return new ArrayList<>(actionResults);
    }

    public void clearActionResults() {
        actionResults.clear();
    }

    public List<ActionResult> getActionErrors() {
        return new ArrayList<>(actionErrors);
    }

    public void clearActionErrors() {
        actionErrors.clear();
    }
}
