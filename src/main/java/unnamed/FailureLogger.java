/*
 * Passes any exception reported through FailureCallback to LocationFetcher.onRemoveUpdatesFailure;
 * the int constructor ignores its argument.
 */
package unnamed;

import com.huawei.wisefunction.action.util.location.LocationFetcher;

public final class FailureLogger implements FailureCallback {
    public FailureLogger() {
    }

    @Override
    public final void onFailure(Exception exc) {
        LocationFetcher.onRemoveUpdatesFailure(exc);
    }

    public FailureLogger(int unused) {
    }
}
