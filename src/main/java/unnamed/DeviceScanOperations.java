package unnamed;

import android.os.Bundle;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

/**
 * The scans one scan session runs for its client (see DeviceScanner).
 */
public interface DeviceScanOperations {
    void scanWifiAp(int roundCount, int delayTime, int scanType, DeviceDiscoveryListener listener);

    void scanBle(DeviceDiscoveryListener listener, int scanDuration);

    void scanSle(DeviceDiscoveryListener listener, int scanDuration);

    void stopScan();

    void scanSpeakerHost(Bundle bundle, BaseCallback<String> callback);
}
