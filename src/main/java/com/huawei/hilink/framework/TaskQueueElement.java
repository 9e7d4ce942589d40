/*
 * Holds a caller string and an untyped pair of objects, both set once in the constructor and
 * readable through public fields or getters.
 */
package com.huawei.hilink.framework;

import android.util.Pair;

public class TaskQueueElement {
    public String caller;
    public Pair<Object, Object> pair;

    public TaskQueueElement(String caller, Pair<Object, Object> pair) {
        this.caller = caller;
        this.pair = pair;
    }

    public String getCaller() {
        return caller;
    }

    public Pair<Object, Object> getPair() {
        return pair;
    }
}
