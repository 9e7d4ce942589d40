package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Scans started for a caller key (the caller's package): clearing ends the BLE scan running for
 * the key, so that a new scan reports to the new callback only.
 */
public final class DiscoverManager {
    private static final String TAG = "DiscoverManager";

    private static final DiscoverManager INSTANCE = new DiscoverManager();

    private DiscoverManager() {
    }

    public static DiscoverManager getInstance() {
        return INSTANCE;
    }

    public void clearScanCallback(String callbackKey) {
        if (callbackKey == null) {
            return;
        }
        String sessionId = BleSessionManager.packageSessions.get(callbackKey);
        BleDeviceManager manager = sessionId == null ? null : BleSessionManager.sessionManagers.get(sessionId);
        if (manager != null) {
            Log.info(true, TAG, "clear scan of ", callbackKey);
            manager.stopScanDevices();
        }
    }
}
