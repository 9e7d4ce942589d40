/*
 * Passes a success result to LocationFetcher.onRemoveUpdatesSuccess, casting it to Void first.
 */
package unnamed;

import com.huawei.wisefunction.action.util.location.LocationFetcher;

public final class SuccessCallback implements OnSuccessListener {
    public SuccessCallback() {
    }

    @Override
    public final void onSuccess(Object result) {
        LocationFetcher.onRemoveUpdatesSuccess((Void) result);
    }

    public SuccessCallback(int i) {
    }
}
