// Stand-in for the awareness SDK's fence state (outside code): the values a fired fence reports.
package com.huawei.hiai.awareness.client;

import android.os.Bundle;

public class FenceState {
    private final Bundle values;

    /** 1 when the fence's conditions hold. */
    private final int state;

    /** Identifier of the fence that reports this state. */
    private final String identifier;

    public FenceState(Bundle values) {
        this(values, 0, null);
    }

    public FenceState(Bundle values, int state, String identifier) {
        this.values = values == null ? new Bundle() : values;
        this.state = state;
        this.identifier = identifier;
    }

    public int d() {
        return state;
    }

    public String h() {
        return identifier;
    }

    public Bundle g() {
        return values;
    }
}
