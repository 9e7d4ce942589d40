/*
 * Gets one location, preferring whatever the system last knew. The last known location is returned
 * whenever it is non-null. Only when it is null does locateByPrecision(2) request a single
 * low-power update, which may come from the cache under key 2.
 */
package com.huawei.wisefunction.action.util.location;

import android.location.Location;

import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationRequest;

import java.util.Objects;

/**
 * 低功耗定位
 *
 */
public class LowPowerLocationFetcher extends LocationFetcher {
    public LowPowerLocationFetcher(FusedLocationProviderClient fusedClient) {
        // The request mirrors the high-accuracy one, with one update and 1000 ms intervals, but
        // uses low-power priority.
        locationRequest = new LocationRequest().setPriority(
                LocationRequest.PRIORITY_LOW_POWER).setNumUpdates(1).setFastestInterval(FASTEST_INTERVAL_MS)
                .setInterval(INTERVAL_MS);
        this.fusedClient = fusedClient;
    }

    @Override
    public Location fetchLocation() {
        // The last known location is read first and is never checked for age, unlike cached
        // entries.
        Location lastLocation = getLastKnownLocation();
        Location location = null;
        if (Objects.nonNull(lastLocation)) {
            return lastLocation;
        } else {
            location = locateByPrecision(2);
        }
        return location;
    }
}
