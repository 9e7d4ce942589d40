// Stand-in for the HMS location kit's fused location client (outside SDK). This host has no
// location service: requests fail with an ApiException and no location is ever delivered.
package com.huawei.hms.location;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

import unnamed.AbstractTask;
import unnamed.Tasks;

public class FusedLocationProviderClient {
    public static final int LOCATION_SERVICE_UNAVAILABLE = 1;

    private final Context context;

    public FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public AbstractTask<Location> getLastLocation() {
        return Tasks.failedTask(unavailable());
    }

    public AbstractTask<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        return Tasks.failedTask(unavailable());
    }

    public AbstractTask<Void> requestLocationUpdatesEx(LocationRequest request, LocationCallback callback, Looper looper) {
        return Tasks.failedTask(unavailable());
    }

    public AbstractTask<Void> removeLocationUpdates(LocationCallback callback) {
        return Tasks.completedTask(null);
    }

    private static ApiException unavailable() {
        return new ApiException(new Status(LOCATION_SERVICE_UNAVAILABLE, "location service unavailable"));
    }
}
