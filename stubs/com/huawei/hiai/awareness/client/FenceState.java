// Stand-in for the awareness SDK's fence state (outside code): the values a fired fence reports.
package com.huawei.hiai.awareness.client;

import android.os.Bundle;

public class FenceState {
    private final Bundle values;

    public FenceState(Bundle values) {
        this.values = values == null ? new Bundle() : values;
    }

    public Bundle g() {
        return values;
    }
}
