// Stand-in for the wear engine SDK's peer-to-peer client (outside code), which reaches an app on a
// wearable through the phone's wear engine service. This machine has no such service or device:
// every call gives a task that fails.
package unnamed;

import com.huawei.wearengine.device.Device;

public class WearEngineP2pClient {
    public String peerPkgName;

    public String peerFingerprint;

    public AbstractTask<Void> registerReceiver(Device device, WearMessageReceiver receiver) {
        return unavailable();
    }

    public AbstractTask<Void> send(Device device, PayloadRequest payloadRequest, SendProgressCallback callback) {
        return unavailable();
    }

    public AbstractTask<Boolean> isAppInstalled(Device device, String packageName) {
        return unavailable();
    }

    public AbstractTask<Void> ping(Device device, PingResultListener listener) {
        return unavailable();
    }

    private static <T> AbstractTask<T> unavailable() {
        return Tasks.failedTask(new IllegalStateException("wear engine service not available"));
    }
}
