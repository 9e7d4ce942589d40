package com.huawei.wisefunction.action.util;

import com.huawei.wisefunction.action.DteControl;
import com.huawei.wisefunction.util.AndroidUtil;

/**
 * The doors of the car, each read from its cockpit data signal. The constant names are the door
 * zones that actions accept, upper-cased.
 */
public enum CarDoorZone {
    DRIVER("driver", "DOOR_DRIVER_STATE"),
    PASSENGER("passenger", "DOOR_PASSENGER_STATE"),
    REAR_LEFT("rearLeft", "DOOR_REAR_LEFT_STATE"),
    REAR_RIGHT("rearRight", "DOOR_REAR_RIGHT_STATE"),
    TRUNK("trunk", "DOOR_TRUNK_STATE");

    public final String zoneName;

    public final String signalName;

    CarDoorZone(String zoneName, String signalName) {
        this.zoneName = zoneName;
        this.signalName = signalName;
    }

    /**
     * Reads the door's signal: true, a nonzero number or "open" give "open", anything else
     * "closed". A failed read throws the cockpit data error (-713).
     */
    public String queryDoorState() {
        Object value = DteControl.readCockpitData(AndroidUtil.getApplication(), signalName);
        boolean isOpen;
        if (value instanceof Boolean) {
            isOpen = (Boolean) value;
        } else if (value instanceof Number) {
            isOpen = ((Number) value).intValue() != 0;
        } else {
            isOpen = "open".equalsIgnoreCase(String.valueOf(value));
        }
        return isOpen ? "open" : "closed";
    }
}
