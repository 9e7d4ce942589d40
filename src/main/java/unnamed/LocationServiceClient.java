/*
 * Client for a bound service. It hands the context, settings, failure listener and connection
 * callbacks straight to its base client class and adds only two fixed values of its own: a minimum
 * version number and the service action string.
 */
package unnamed;

import android.content.Context;

import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.HmsClient;

public class LocationServiceClient extends HmsClient {


    public LocationServiceClient(Context context, ClientSettings settings, BaseHmsClient.OnConnectionFailedListener listener, BaseHmsClient.ConnectionCallbacks callback) {
        super(context, settings, listener, callback);
    }

    @Override
    public int getMinApkVersion() {
        // Fixed constant with no per-device logic, so changing it changes what every instance
        // reports.
        return 30000000;
    }

    @Override
    public String getServiceAction() {
        // Action string that the base class uses to identify the service this client targets.
        return "com.huawei.hms.core.locationaidlservice";
    }

    /**
     * The trailing int is ignored, so this builds the same client as the four-argument
     * constructor.
     */
    public LocationServiceClient(Context context, ClientSettings settings, BaseHmsClient.OnConnectionFailedListener listener, BaseHmsClient.ConnectionCallbacks callback, int i) {
        super(context, settings, listener, callback);
    }
}
