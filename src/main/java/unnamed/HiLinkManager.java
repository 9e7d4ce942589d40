package unnamed;

import android.content.ComponentName;
import android.os.Bundle;

/**
 * Client-side calls on the service's internalAction: 0 reads the service version, 1 registers this
 * client, 2 unregisters it, 3 has the service check that this caller may use it.
 */
public class HiLinkManager {
    private static final HiLinkManager INSTANCE = new HiLinkManager();

    private HiLinkManager() {
    }

    public static HiLinkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the service's interface version, or -1 when it cannot be read.
     */
    public int getServiceVersion() {
        return AidlCallHelper.callAidlWithDefault(service -> service.internalAction(0, null), -1);
    }

    /**
     * Registers this client (its version and result binder are in clientInfo).
     */
    public int registerClient(Bundle clientInfo) {
        return AidlCallHelper.callAidlWithDefault(service -> service.internalAction(1, clientInfo), -1);
    }

    /**
     * Unregisters this client.
     */
    public int unregisterClient(Bundle clientInfo) {
        return AidlCallHelper.callAidlWithDefault(service -> service.internalAction(2, clientInfo), -1);
    }

    /**
     * Asks the bound service whether this caller may use it; 0 means yes.
     */
    public int checkServiceAvailable(ComponentName name) {
        if (name == null) {
            return -1;
        }
        return AidlCallHelper.callAidlWithDefault(service -> service.internalAction(3, null), -1);
    }
}
