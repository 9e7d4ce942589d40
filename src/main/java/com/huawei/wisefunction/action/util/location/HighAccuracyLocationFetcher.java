/*
 * Gets one location at high-accuracy priority. A still-valid cached entry under key 1 is returned
 * first. Otherwise locateByPrecision(1) asks the fused client for a single update. If that also
 * yields null, the system's last known location is returned, and that can itself be null.
 */
package com.huawei.wisefunction.action.util.location;

import android.location.Location;

import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationRequest;

import java.util.Objects;

/**
 * 高精度定位
 *
 */
public class HighAccuracyLocationFetcher extends LocationFetcher {
    public HighAccuracyLocationFetcher(FusedLocationProviderClient fusedClient) {
        // The request asks for exactly one update, with both intervals at 1000 ms.
        // requestSingleUpdate in the base class sends this request as it stands.
        locationRequest = new LocationRequest().setPriority(
                LocationRequest.PRIORITY_HIGH_ACCURACY).setNumUpdates(1).setFastestInterval(FASTEST_INTERVAL_MS)
                .setInterval(INTERVAL_MS);
        this.fusedClient = fusedClient;
    }

    /**
     * 优先使用缓存，其次请求高精度定位，失败时返回最后已知位置
     *
     * @return 定位信息
     */
    @Override
    public Location fetchLocation() {
        if (isCacheValid(getCachedEntry(1))) {
            return getCachedEntry(1).getLocation();
        }
        Location location = locateByPrecision(1);
        Location lastLocation = null;
        if (Objects.nonNull(location)) {
            return location;
        }
        lastLocation = getLastKnownLocation();
        return lastLocation;
    }
}
