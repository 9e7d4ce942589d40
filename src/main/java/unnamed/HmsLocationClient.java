/*
 * Configures an HMS client for the location service by naming the AIDL service action to bind and
 * a fixed minimum HMS Core APK version, leaving all connection handling to HmsClient.
 */
package unnamed;

import android.content.Context;

import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.HmsClient;

public class HmsLocationClient extends HmsClient
{
    public HmsLocationClient(final Context context, final ClientSettings clientSettings, final BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener, final BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        super(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
    }
    
    @Override
    public int getMinApkVersion() {
        return 50000000;
    }
    
    @Override
    public String getServiceAction() {
        return "com.huawei.hms.core.locationaidlservice";
    }
    
    /**
     * Behaves like the four-argument constructor; the trailing int is not used.
     */
    public HmsLocationClient(final Context context, final ClientSettings clientSettings, final BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener, final BaseHmsClient.ConnectionCallbacks connectionCallbacks, final int ignored) {
        super(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
    }
}
