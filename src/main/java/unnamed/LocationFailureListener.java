/*
 * Failure callback that passes each exception to LocationProxy.logLocationSettingsFailure and does
 * nothing else. Its int constructor argument is ignored.
 */
package unnamed;

import com.huawei.wisefunction.action.LocationProxy;

public final class LocationFailureListener implements FailureCallback
{
    public LocationFailureListener() {
    }
    
    @Override
    public final void onFailure(final Exception exception) {
        LocationProxy.logLocationSettingsFailure(exception);
    }
    
    public LocationFailureListener(final int unused) {
    }
}
