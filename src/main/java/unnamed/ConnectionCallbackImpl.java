package unnamed;

import com.huawei.softnet.connect.ConnectionCallback;

/**
 * Connection callback that NanDiscoveryManager publishes its service with.
 */
public class ConnectionCallbackImpl implements ConnectionCallback {
    public final NanDiscoveryManager manager;

    public ConnectionCallbackImpl(NanDiscoveryManager manager) {
        this.manager = manager;
    }
}
