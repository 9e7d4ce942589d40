package com.huawei.hms.nearby.beacon;

/**
 * How a beacon scan task starts its target class when it fires: as a service or as an activity.
 */
public enum TriggerMode {
    SERVICE(1),
    ACTIVITY(2);

    private final int value;

    TriggerMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
