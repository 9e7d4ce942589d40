/*
 * Looks up a home's location for a caller-supplied callback, first checking the network topology
 * and then delegating to the hub device manager.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeLocationEntity;

public class HomeLocationManager {
    public static final String TAG = "frb";

    public HomeLocationManager() {
    }

    public static HomeLocationManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * With a null callback nothing is requested, since there would be nowhere to deliver the
     * result.
     */
    public void queryHomeLocation(String homeId, String requestId, BaseCallback<HomeLocationEntity> baseCallback) {
        if (baseCallback == null) {
            return;
        }
        requestHomeLocation(homeId, requestId, baseCallback);
    }

    /**
     * The holder class is initialized, and INSTANCE created, on the first getInstance call.
     */
    public static class SingletonHolder {
        public static final HomeLocationManager INSTANCE = new HomeLocationManager();

        public static HomeLocationManager getInstance() {
            return INSTANCE;
        }
    }

    public final void requestHomeLocation(String homeId, String requestId, BaseCallback<HomeLocationEntity> baseCallback) {
        // A topology type of -1 ends the request with code -3 and a null entity instead of
        // querying the hub.
        if (TopoManager.getInstance().updateTopoType() == -1) {
            Log.warn(true, TAG, "topoType invalid");
            baseCallback.onResult(-3, "no network or no hub device", null);
            return;
        }
        HubDeviceManager.getInstance().getHubLocation(homeId, baseCallback);
    }
}
