/*
 * Static shortcuts to the hub manager of the HomeHubClient singleton, and any of them can throw
 * CentralException.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.huawei.smarthome.homehub.kit.entity.CentralException;

public class CentralFacade {
    public static void setConfig(@NonNull final IConnectStateListener config) throws CentralException {
        HomeHubClient.getInstance().getHubManager().addConnectStateListener(config);
    }
    public static String getDeviceId() throws CentralException {
        return HomeHubClient.getInstance().getHubManager().getCurrentHubDeviceId();
    }


    /**
     * Despite its name, this returns the primary hub's device id, while getDeviceId returns the
     * current hub's id.
     */
    public static String getToken() throws CentralException {
        return HomeHubClient.getInstance().getHubManager().getPrimaryHubDeviceId();
    }


    public static boolean isConnected() throws CentralException {
        return HomeHubClient.getInstance().getHubManager().isConnectedToPrimaryHub();
    }


    /**
     * Only removes the connect-state listener registered through setConfig; this class makes no
     * other call here.
     */
    public static void disconnect() throws CentralException {
        HomeHubClient.getInstance().getHubManager().removeConnectStateListener();
    }

}
