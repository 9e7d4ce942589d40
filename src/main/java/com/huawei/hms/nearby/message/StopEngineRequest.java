package com.huawei.hms.nearby.message;

/**
 * Tells the service that the app's message engine stopped, and why.
 */
public class StopEngineRequest extends BaseRequest {
    private final int stopCode;

    public StopEngineRequest(int stopCode) {
        this.stopCode = stopCode;
    }
}
