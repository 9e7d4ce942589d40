/*
 * Handles a successful location settings check by casting the result to LocationSettingsResponse
 * for LocationProxy to log; any other type throws ClassCastException.
 */
package unnamed;

import com.huawei.hms.location.LocationSettingsResponse;
import com.huawei.wisefunction.action.LocationProxy;

public final class LocationSettingsSuccessListener implements OnSuccessListener {
    public LocationSettingsSuccessListener() {
    }

    @Override
    public final void onSuccess(Object response) {
        LocationProxy.logLocationSettingsResult((LocationSettingsResponse) response);
    }

    public LocationSettingsSuccessListener(int i) {
    }
}
