/*
 * Collects action results in a list and keeps two first-in-first-out queues, one of pending
 * strings and one of pending maps, plus a single pending status code, and clearAll resets all of
 * them together. A depth counter tracks nested entries, so callers can tell the outermost enter
 * and the final exit apart from inner ones.
 */
package com.huawei.wisefunction.util;

import com.huawei.wisefunction.network.bean.ActionResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class ActionResultBuffer {
    public final ArrayList<ActionResult> actionResults = new ArrayList<>();
    public final Queue<String> pendingStrings = new LinkedList<>();
    public final Queue<Map<?, ?>> pendingMaps = new LinkedList<>();
    public int pendingCode = 0;
    public int nestingDepth = 0;

    public ActionResultBuffer() {
    }

    public List<ActionResult> getActionResults() {
        // Returns a new list, so callers can't change the buffer's own list through it; the
        // ActionResult objects themselves are shared.
        return new ArrayList<>(actionResults);
    }

    public int takePendingCode() {
        int code = this.pendingCode;
        this.pendingCode = 0;
        return code;
    }

    /**
     * Keeps the first nonzero code until takePendingCode sets it back to 0: set(5) followed by
     * set(7) leaves 5, and set(0) is ignored.
     */
    public void setPendingCodeIfUnset(int code) {
        if (code == 0) {
            return;
        }
        if (this.pendingCode != 0) {
            return;
        }
        this.pendingCode = code;
    }

    public Map<?, ?> pollMap() {
        return pendingMaps.poll();
    }

    public String pollString() {
        return pendingStrings.poll();
    }

    public void addString(String str) {
        pendingStrings.add(str);
    }

    public void addMap(Map<?, ?> map) {
        pendingMaps.add(map);
    }

    public void addActionResult(ActionResult actionResult) {
        actionResults.add(actionResult);
    }

    public void clearAll() {
        nestingDepth = 0;
        actionResults.clear();
        pendingStrings.clear();
        pendingMaps.clear();
        pendingCode = 0;
    }

    public boolean isNested() {
        return nestingDepth > 0;
    }

    /**
     * Returns true only when the depth goes from 0 to 1, which marks the outermost entry.
     */
    public boolean enterNesting() {
        nestingDepth++;
        if (nestingDepth == 1) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the depth drops back to 0, so each call must pair with an earlier
     * enterNesting.
     */
    public boolean exitNesting() {
        nestingDepth--;
        if (nestingDepth == 0) {
            return true;
        }
        return false;
    }
}
