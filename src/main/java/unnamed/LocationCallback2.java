/*
 * Success listener that passes each result to LocationProxy.logLocationRequestSuccess; neither
 * constructor keeps any state.
 */
package unnamed;

import com.huawei.wisefunction.action.LocationProxy;

public final class LocationCallback2 implements OnSuccessListener<Void> {
    public LocationCallback2() {
    }

    @Override
    public final void onSuccess(Void aVoid) {
        LocationProxy.logLocationRequestSuccess(aVoid);
    }

    public LocationCallback2(int i) {
    }
}
