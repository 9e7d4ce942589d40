/*
 * Factory that the HMS client framework calls to create f4c clients. It passes the context,
 * settings and both listeners straight through, plus a fixed 0.
 */
package unnamed;

import android.content.Context;

import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;

public class HmsClientBuilder2 extends AbstractClientBuilder<f4c, s5c> {
    public HmsClientBuilder2() {}

    @Override
    public f4c buildClient(Context context, ClientSettings clientSettings,
        BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener,
        BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        return new f4c(context, clientSettings, onConnectionFailedListener, connectionCallbacks, 0);
    }

    /**
     * The int argument is unused, so this behaves like the no-argument constructor.
     */
    public HmsClientBuilder2(int ignored) {}
}
