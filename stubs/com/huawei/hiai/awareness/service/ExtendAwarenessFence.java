// Stand-in for the older awareness service SDK's extended fence (outside code): a fence with a
// second action argument and a trigger-once flag.
package com.huawei.hiai.awareness.service;

public class ExtendAwarenessFence extends AwarenessFence {
    private final int flags;

    public ExtendAwarenessFence(int type, int status, int action, String secondAction, int flags) {
        super(type, status, action, secondAction);
        this.flags = flags;
    }

    @Override
    public String toString() {
        return super.toString() + "{flags=" + flags + "}";
    }
}
