// Stand-in for the HMS location kit's location with address (outside SDK); this host delivers
// none.
package com.huawei.hms.location;

import android.location.Location;

/**
 * Only state, city and county are kept; the HMS HWLocation also gives country, street, postal code
 * and more.
 */
public class HWLocation {
    private final Location location;
    private final int coordinateType;
    private final String state;
    private final String city;
    private final String county;

    public HWLocation(Location location, int coordinateType, String state, String city, String county) {
        this.location = location;
        this.coordinateType = coordinateType;
        this.state = state;
        this.city = city;
        this.county = county;
    }

    public Location toLocation() {
        return location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }
}
