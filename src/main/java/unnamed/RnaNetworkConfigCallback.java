/*
 * Relays network-configuration progress for a device being added to a DeviceAddStatusListener and
 * updates the AddDeviceInfo on success. Status changes pass straight through. Success resets
 * RnaEngine state, copies the address and broadcast flag from a NetworkConfigResult, reports
 * status 10000, then finishes with the device id or hands off to RnaEngine.fallbackConfig. Errors
 * reset state, report the error and stop discovery.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.logic.NetworkConfigResult;

public class RnaNetworkConfigCallback implements SubsystemProfileSource {
    public final AddDeviceInfo deviceInfo;
    public final DeviceAddStatusListener listener;

    @Override
    public void onStatusChanged(int status) {
        this.listener.onStatus(status);
    }

    @Override
    public void onSuccess(Object result) {
        // A null result is ignored: no state reset and no status is reported.
        if (result != null) {
            RnaEngine.resetState();
            if (result instanceof NetworkConfigResult) {
                NetworkConfigResult networkConfigResult = (NetworkConfigResult) result;
                this.deviceInfo.setBaseUrl(networkConfigResult.getIpAddress());
                this.deviceInfo.setBoardcastEnable(networkConfigResult.isBroadcastEnable());
            }
            // Rewrites the "hand_wifiap" source type to "wifiap" before the final status is sent.
            if ("hand_wifiap".equals(this.deviceInfo.getSourceType())) {
                this.deviceInfo.setSourceType("wifiap");
            }
            this.listener.onStatus(10000);
            // Status 10000 has already gone out, but the final step is skipped once RnaEngine is
            // stopped.
            if (!RnaEngine.isStopped) {
                // With a null or empty device id, the listener gets no onSuccess here;
                // fallbackConfig receives deviceInfo and listener instead.
                if (!TextUtils.isEmpty(this.deviceInfo.getDeviceId())) {
                    this.listener.onSuccess(this.deviceInfo.getDeviceId());
                } else {
                    RnaEngine.fallbackConfig(this.deviceInfo, this.listener);
                }
            }
        }
    }

    @Override
    public void onError(Object error) {
        RnaEngine.resetState();
        this.listener.onError(error);
        DeviceAddImpl.getInstance().stopDiscovery();
    }

    public RnaNetworkConfigCallback(AddDeviceInfo addDeviceInfo, DeviceAddStatusListener statusListener) {
        this.deviceInfo = addDeviceInfo;
        this.listener = statusListener;
    }
}
