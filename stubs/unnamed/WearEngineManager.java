// Stand-in for the wear engine SDK's entry point (outside code), which hands out the clients of the
// phone's wear engine service. This machine has no such service or wearable: the device client's
// queries give a task that fails, and the peer-to-peer client is the failing stand-in WearEngineP2pClient.
package unnamed;

import android.content.Context;

import com.huawei.wearengine.device.Device;

import java.util.List;

public final class WearEngineManager {
    private WearEngineManager() {
    }

    public static WearEngineP2pClient getP2pClient(Context context) {
        return new WearEngineP2pClient();
    }

    public static DeviceClient getDeviceClient(Context context) {
        return new DeviceClient();
    }

    /**
     * Lists the wearables known to the wear engine service; none here.
     */
    public static class DeviceClient {
        public AbstractTask<List<Device>> getCommonDevices() {
            return Tasks.failedTask(new IllegalStateException("wear engine service not available"));
        }
    }
}
