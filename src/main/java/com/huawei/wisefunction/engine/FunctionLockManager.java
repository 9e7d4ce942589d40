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
 * An action whose name is locked is cancelled instead of run. The results, and the failed ones
 * among them, are read once the flow finishes, then cleared.
 */
public final class FunctionLockManager {
    private static final FunctionLockManager INSTANCE = new FunctionLockManager();

    private final Map<String, Object[]> locks = new ConcurrentHashMap<>();

    private final List<ActionResult> actionResults = new CopyOnWriteArrayList<>();

    private final List<ActionResult> actionErrors = new CopyOnWriteArrayList<>();

    private FunctionLockManager() {
    }

    public static FunctionLockManager getInstance() {
        return INSTANCE;
    }

    public void lock(String name, Object... process) {
        locks.put(name, process == null ? new Object[0] : process);
    }

    public void unlock(String name) {
        locks.remove(name);
    }

    /**
     * Drops every lock, as when a flow stops before running.
     */
    public void unlock() {
        locks.clear();
    }

    public void releaseLocks() {
        locks.clear();
    }

    /**
     * Throws ExecuteCancelException when the action is locked.
     */
    public void checkLock(String actionName) {
        if (actionName != null && locks.containsKey(actionName)) {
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
