// Stand-in for the older awareness service SDK's request result (outside code): the code the
// service answered with.
package com.huawei.hiai.awareness.service;

public class RequestResult {
    private final int resultCode;

    private final String errorMessage;

    public RequestResult(int resultCode, String errorMessage) {
        this.resultCode = resultCode;
        this.errorMessage = errorMessage;
    }

    /** The code the service answered with; for a fence query, the fence's state. */
    public int l() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "RequestResult{resultCode=" + resultCode + ", errorMessage=" + errorMessage + "}";
    }
}
