/*
 * Supplies the factory that AbstractClientBuilder calls to create a LocationHmsClient2, passing
 * the context, settings and both connection listeners through in order with a fixed 0 as the last
 * constructor argument.
 */
package unnamed;

import android.content.Context;

import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;

/**
 * Builds the HMS client.
 *
 */
public class HmsClientBuilder
    extends AbstractClientBuilder<LocationHmsClient2, DefaultApiOptions> {
    public HmsClientBuilder() {
    }

    @Override
    public LocationHmsClient2 buildClient(Context context,
        ClientSettings clientSettings, BaseHmsClient.OnConnectionFailedListener connectionFailedListener,
        BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        return new LocationHmsClient2(context, clientSettings,
            connectionFailedListener, connectionCallbacks, 0);
    }

    public HmsClientBuilder(int i) {
    }
}
