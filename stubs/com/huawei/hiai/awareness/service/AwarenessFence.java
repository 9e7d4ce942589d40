// Stand-in for the older awareness service SDK's fence (outside code): type, status and action
// codes with an optional argument.
package com.huawei.hiai.awareness.service;

public class AwarenessFence {
    private final int type;

    private final int status;

    private final int action;

    private final String secondAction;

    public AwarenessFence(int type, int status, int action, String secondAction) {
        this.type = type;
        this.status = status;
        this.action = action;
        this.secondAction = secondAction;
    }

    @Override
    public String toString() {
        return "AwarenessFence{type=" + type + ", status=" + status + ", action=" + action
                + ", secondAction=" + secondAction + "}";
    }
}
