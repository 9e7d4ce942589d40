package unnamed;

import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;

import java.util.List;

/**
 * Events of a device scan (Wi-Fi, BLE, SLE, USB, NAN) for the one who started it.
 */
public interface DeviceDiscoveryListener {
    void onDeviceDiscovered(List<AddDeviceInfo> devices);

    void onDeviceDiscoveryFinished();

    void onFailure(int errorCode);

    void onSessionCreated(String sessionId);
}
