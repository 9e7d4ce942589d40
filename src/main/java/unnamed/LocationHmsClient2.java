/*
 * HMS client that binds to the HMS core location AIDL service through its service action. It
 * refuses to connect below the minimum core APK version returned here. Connection handling, and
 * the callbacks for success and failure, are left to the HmsClient base passed in through the
 * constructors.
 */
package unnamed;

import android.content.Context;

import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.HmsClient;

public class LocationHmsClient2 extends HmsClient {
    @Override
    public int getMinApkVersion() {
        // The HMS core version is compared against this value before binding.
        return 40000210;
    }

    @Override
    public String getServiceAction() {
        // This intent action selects the remote location service to bind to.
        return "com.huawei.hms.core.locationaidlservice";
    }

    public LocationHmsClient2(Context context, ClientSettings clientSettings, BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener, BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        super(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
    }

    public LocationHmsClient2(Context context, ClientSettings clientSettings, BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener, BaseHmsClient.ConnectionCallbacks connectionCallbacks, int flags) {
        super(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
    }
}
