// Stand-in for the HMS location kit's settings client (outside SDK): reports whether the
// system's location switch is on; the kit's own location is never usable on this host.
package com.huawei.hms.location;

import android.content.Context;
import android.location.LocationManager;

import unnamed.AbstractTask;
import unnamed.Tasks;

public class SettingsClient {
    private final Context context;

    public SettingsClient(Context context) {
        this.context = context;
    }

    public AbstractTask<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager manager = context == null ? null : context.getSystemService(LocationManager.class);
        boolean isLocationUsable = manager != null && manager.isLocationEnabled();
        return Tasks.completedTask(new LocationSettingsResponse(new LocationSettingsStates(isLocationUsable, false)));
    }
}
