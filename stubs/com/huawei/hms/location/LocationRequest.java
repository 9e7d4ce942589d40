// Stand-in for the HMS location kit's location request (outside SDK): the settings a caller asks
// for.
package com.huawei.hms.location;

import java.util.HashMap;
import java.util.Map;

/**
 * The setters only store their values, and this stub has no getters, unlike the HMS
 * LocationRequest, which has getPriority, getInterval and the rest.
 */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public static final int PRIORITY_LOW_POWER = 104;

    private int priority = PRIORITY_LOW_POWER;
    private int numUpdates = Integer.MAX_VALUE;
    private long interval;
    private long fastestInterval;
    private int coordinateType;
    private boolean needAddress;
    private final Map<String, String> extras = new HashMap<>();

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    public LocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public LocationRequest setFastestInterval(long fastestInterval) {
        this.fastestInterval = fastestInterval;
        return this;
    }

    public LocationRequest setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
        return this;
    }

    public LocationRequest setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public LocationRequest putExtras(String key, String value) {
        extras.put(key, value);
        return this;
    }
}
