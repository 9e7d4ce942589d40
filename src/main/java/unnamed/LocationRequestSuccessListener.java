/*
 * Receives the success callback of a location request and passes it on to LocationProxy for
 * logging.
 */
package unnamed;

import com.huawei.wisefunction.action.LocationProxy;

public final class LocationRequestSuccessListener implements OnSuccessListener<Void> {
    public LocationRequestSuccessListener() {
    }

    @Override
    public final void onSuccess(Void aVoid) {
        LocationProxy.logLocationRequestSuccess(aVoid);
    }

    public LocationRequestSuccessListener(int i) {
    }
}
