// Stand-in for the HMS location kit's settings states (outside SDK).
package com.huawei.hms.location;

/**
 * Only two flags are kept; the HMS class also reports GPS, network and BLE states.
 */
public class LocationSettingsStates {
    private final boolean isLocationUsable;

    private final boolean isHmsLocationUsable;

    public LocationSettingsStates(boolean isLocationUsable, boolean isHmsLocationUsable) {
        this.isLocationUsable = isLocationUsable;
        this.isHmsLocationUsable = isHmsLocationUsable;
    }

    public boolean isLocationUsable() {
        return isLocationUsable;
    }

    public boolean isHMSLocationUsable() {
        return isHmsLocationUsable;
    }
}
