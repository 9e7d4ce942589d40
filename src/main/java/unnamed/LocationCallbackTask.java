/*
 * Forwards each home info change, as the text it arrives with, to one client's location listener.
 * It does nothing when the listener is null, and a failing remote call is logged instead of being
 * thrown back to the caller.
 */
package unnamed;

import android.os.RemoteException;

import com.huawei.ailife.service.aidl.ILocationListener;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Hands home info changes of the home hub on to a client's location listener
 * (HomeEventManager.registerLocationListener).
 */
public class LocationCallbackTask extends HomeInfoListener.Stub {
    public final HomeEventManager manager;

    public final ILocationListener listener;

    public LocationCallbackTask(HomeEventManager manager, ILocationListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onHomeInfoChanged(String homeInfo) {
        if (listener == null) {
            return;
        }
        // A client that has died or fails only costs a log line; the task stays registered as it
        // is.
        try {
            listener.onEvent(homeInfo);
        } catch (RemoteException e) {
            Log.error(true, HomeEventManager.TAG, "location onEvent exception");
        }
    }
}
