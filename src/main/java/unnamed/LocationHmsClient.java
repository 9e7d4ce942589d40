/*
 * A base client subclass that only supplies the service action string to bind to and a fixed
 * minimum version number. Both constructors pass the same four arguments to the superclass. The
 * trailing int of the second constructor is unused.
 */
package unnamed;

import android.content.Context;

import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.HmsClient;

public class LocationHmsClient extends HmsClient {
    public LocationHmsClient(Context context, ClientSettings clientSettings,
                             BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener,
                             BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        super(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
    }

    /**
     * Returned as a constant; changing it changes which service action the base client connects
     * to.
     */
    @Override
    public String getServiceAction() {
        return "com.huawei.hms.core.locationaidlservice";
    }

    @Override
    public int getMinApkVersion() {
        // A fixed number, returned unchanged on every call to the base class's minimum-version
        // hook.
        return 40000210;
    }

    public LocationHmsClient(Context context, ClientSettings clientSettings,
                             BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener,
                             BaseHmsClient.ConnectionCallbacks connectionCallbacks, int i) {
        super(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
    }
}
