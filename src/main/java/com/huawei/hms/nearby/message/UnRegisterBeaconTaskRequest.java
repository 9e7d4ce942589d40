package com.huawei.hms.nearby.message;

/**
 * Request that removes the beacon scan task registered for a trigger class.
 */
public class UnRegisterBeaconTaskRequest extends BaseRequest {
    private final int triggerMode;

    private final String triggerClassName;

    public UnRegisterBeaconTaskRequest(int triggerMode, String triggerClassName) {
        this.triggerMode = triggerMode;
        this.triggerClassName = triggerClassName;
    }
}
