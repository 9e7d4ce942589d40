// Stand-in for the HMS location kit's update result (outside SDK): the delivered locations, the
// newest last.
package com.huawei.hms.location;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class LocationResult {
    private final List<HWLocation> locations;

    public LocationResult(List<HWLocation> locations) {
        this.locations = new ArrayList<>(locations);
    }

    public HWLocation getLastHWLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }

    public Location getLastLocation() {
        HWLocation last = getLastHWLocation();
        return last == null ? null : last.toLocation();
    }
}
