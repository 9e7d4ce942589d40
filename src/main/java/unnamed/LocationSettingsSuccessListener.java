/*
 * Success callback that casts the received object to LocationSettingsResponse and passes it to
 * LocationProxy for logging. Any other object type fails at the cast.
 */
package unnamed;

import com.huawei.hms.location.LocationSettingsResponse;
import com.huawei.wisefunction.action.LocationProxy;

public final class LocationSettingsSuccessListener implements OnSuccessListener {
    public LocationSettingsSuccessListener() {
    }

    @Override
    public final void onSuccess(Object obj) {
        LocationProxy.logLocationSettingsResult((LocationSettingsResponse) obj);
    }

    public LocationSettingsSuccessListener(int i) {
    }
}
