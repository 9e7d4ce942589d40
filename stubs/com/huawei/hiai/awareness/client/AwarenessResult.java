// Stand-in for the awareness SDK's request result (outside code): whether the service took the
// request, and its code.
package com.huawei.hiai.awareness.client;

public class AwarenessResult {
    private final boolean success;

    private final int code;

    public AwarenessResult(boolean success, int code) {
        this.success = success;
        this.code = code;
    }

    public int b() {
        return code;
    }

    public boolean c() {
        return success;
    }

    @Override
    public String toString() {
        return "AwarenessResult{success=" + success + ", code=" + code + "}";
    }
}
