package com.huawei.hms.nearby.message;

import com.huawei.hms.nearby.beacon.BeaconPicker;

/**
 * Request that registers a beacon scan task: the scan policy, the picker of beacons to wait for and
 * the class started, in the given trigger mode, when one is seen.
 */
public class RegisterBeaconTaskRequest extends BaseRequest {
    private final Policy policy;

    private final MessagePicker messagePicker;

    private final int triggerMode;

    private final String triggerClassName;

    private BeaconPicker beaconPicker;

    public RegisterBeaconTaskRequest(Policy policy, MessagePicker messagePicker, int triggerMode,
        String triggerClassName) {
        this.policy = policy;
        this.messagePicker = messagePicker;
        this.triggerMode = triggerMode;
        this.triggerClassName = triggerClassName;
    }

    public void setBeaconPicker(BeaconPicker beaconPicker) {
        this.beaconPicker = beaconPicker;
    }
}
