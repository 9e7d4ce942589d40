/*
 * HMS client for the location AIDL service: it forwards its constructor arguments to HmsClient and
 * reports the service action and the minimum APK version that the base client asks for.
 */
package unnamed;

import android.content.Context;

import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.HmsClient;

public class LocationClient extends HmsClient {
    public LocationClient(Context context, ClientSettings clientSettings, BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener, BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        super(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
    }

    @Override
    public int getMinApkVersion() {
        return 40000210;
    }

    @Override
    public String getServiceAction() {
        return "com.huawei.hms.core.locationaidlservice";
    }

    /**
     * The extra int argument is ignored; this constructor behaves the same as the four-argument
     * one.
     */
    public LocationClient(Context context, ClientSettings clientSettings, BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener, BaseHmsClient.ConnectionCallbacks connectionCallbacks, int i) {
        super(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
    }
}
