/*
 * Tracks, per task id, a bit mask of action kinds and keeps a clamped counter of how many tasks
 * hold each kind. acquire stores a task's latest mask but counts only the bits it newly adds,
 * while release drops the entry and decrements every bit of the stored mask. Both go through
 * applyCount, which updates the per-kind counters and totalCount that the has* queries read. All
 * writes are synchronized on the single shared instance, and reset zeroes everything.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActionCounterManager {
    public static final ActionCounterManager INSTANCE = new ActionCounterManager();

    /**
     * Maps a task id to the mask most recently passed to acquire for it.
     */
    public final Map<Integer, Integer> refCounts = new ConcurrentHashMap<Integer, Integer>();

    public volatile int tailCount = 0;

    public static ActionCounterManager getInstance() {
        return INSTANCE;
    }

    public volatile int timerCount = 0;

    public volatile int sceneCount = 0;

    public volatile int delayCount = 0;

    public volatile int taskCount = 0;

    public volatile int totalCount = 0;

    /**
     * Masks of -1 or below are ignored. A task holding 48 (32|16) that acquires 80 (64|16) gets 64
     * from removeBits, so only timerCount rises, and the map then stores 80.
     */
    public synchronized void acquire(int taskId, int actionType) {
        if (actionType <= -1) {
            return;
        }
        Integer oldType = refCounts.get(taskId);
        int addType;
        if (oldType != null) {
            addType = removeBits(oldType, actionType);
        } else {
            addType = actionType;
        }
        refCounts.put(taskId, actionType);
        if (addType > 0) {
            applyCount(addType, 1);
        }
    }

    public synchronized void release(int taskId) {
        Integer removeType = refCounts.remove(taskId);
        if (removeType != null) {
            applyCount(removeType, -1);
        }
    }

    /**
     * Each matched flag moves its counter, never below zero. totalCount moves when any of these
     * matched or flag 1024 is set, so a mask such as 2 changes nothing.
     */
    public final synchronized void applyCount(int type, int makeDiff) {
        boolean changed = false;
        if (hasFlag(type, 32)) {
            taskCount = addClamped(taskCount, makeDiff);
            changed = true;
        }
        if (hasFlag(type, 256)) {
            delayCount = addClamped(delayCount, makeDiff);
            changed = true;
        }
        if (hasFlag(type, 64)) {
            timerCount = addClamped(timerCount, makeDiff);
            changed = true;
        }
        if (hasFlag(type, 16)) {
            sceneCount = addClamped(sceneCount, makeDiff);
            changed = true;
        }
        if (hasFlag(type, 512)) {
            tailCount = addClamped(tailCount, makeDiff);
            changed = true;
        } else if (!changed && !hasFlag(type, 1024)) {
            return;
        }
        totalCount = addClamped(totalCount, makeDiff);
    }

    public final boolean hasFlag(int value, int flag) {
        return (value & flag) == flag;
    }

    public final int addClamped(int current, int diff) {
        return Math.max(current + diff, 0);
    }

    /**
     * Returns the bits of mask that are absent from value, e.g. value 48 and mask 80 give 64; a -1
     * on either side short-circuits as shown.
     */
    public final int removeBits(int value, int mask) {
        if (value == -1 && mask == -1) {
            return -1;
        }
        if (value == -1) {
            return mask;
        }
        if (mask == -1) {
            return value;
        }
        return ((value ^ mask) & mask);
    }


    public boolean hasDelay() {
        return delayCount > 0;
    }


    /**
     * Always false on a home panel, whatever the count.
     */
    public boolean hasTask() {
        return !BaseDeviceEnvironment.isHomePanel() && taskCount > 0;
    }

    public boolean hasTimer() {
        return timerCount > 0;
    }


    public boolean hasScene() {
        return sceneCount > 0;
    }


    /**
     * Like hasTask, this is suppressed on a home panel.
     */
    public boolean hasTail() {
        return !BaseDeviceEnvironment.isHomePanel() && tailCount > 0;
    }


    public boolean hasTotal() {
        return totalCount > 0;
    }

    public synchronized void reset() {
        tailCount = 0;
        timerCount = 0;
        sceneCount = 0;
        delayCount = 0;
        taskCount = 0;
        totalCount = 0;
        this.refCounts.clear();
    }
}
