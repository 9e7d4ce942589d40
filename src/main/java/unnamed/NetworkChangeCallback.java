package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;

/**
 * Feeds network changes into TopoManager's topology state.
 */
public class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final TopoManager topoManager;

    public NetworkChangeCallback(TopoManager topoManager) {
        this.topoManager = topoManager;
    }

    @Override
    public void onAvailable(Network network) {
        Log.info(true, TopoManager.getTag(), "network onAvailable");
        topoManager.notifyTopoChanged(true, topoManager.isHuaweiIdLogined());
    }

    @Override
    public void onLost(Network network) {
        // Another network may still be up, so the state is read again rather than set to false.
        boolean isAvailable = NetworkUtil.isNetworkAvailable();
        Log.info(true, TopoManager.getTag(), "network onLost, available:", isAvailable);
        topoManager.notifyTopoChanged(isAvailable, topoManager.isHuaweiIdLogined());
    }
}
