/*
 * Supplies the AbstractClientBuilder factory method that creates the LocationClient from the
 * context, the settings and both connection listeners. A fixed final argument of 0 is added, and
 * the int constructor ignores its argument.
 */
package unnamed;

import android.content.Context;

import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;

public class ClientBuilder extends AbstractClientBuilder<LocationClient, DefaultApiOptions> {
    public ClientBuilder() {}

    @Override
    public LocationClient buildClient(Context context, ClientSettings clientSettings, BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener, BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        return new LocationClient(context, clientSettings, onConnectionFailedListener, connectionCallbacks, 0);
    }

    public ClientBuilder(int i) {}
}
