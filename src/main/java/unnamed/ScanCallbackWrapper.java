/*
 * Turns each discovery listener event into one onResult call on a string callback, so a single
 * BaseCallback receives all four kinds; a null callback drops every event.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;

import java.util.List;

/**
 * Hands each scan event to the callback, the event's name as message: what the kit side
 * (AiLifeProxyNetConfigManager.handleDeviceScanEvent) reads back.
 */
public class ScanCallbackWrapper implements DeviceDiscoveryListener {
    public final BaseCallback<String> callback;

    public ScanCallbackWrapper(BaseCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public void onDeviceDiscovered(List<AddDeviceInfo> devices) {
        if (callback != null) {
            // The device list travels as its JSON text.
            callback.onResult(0, "onDeviceDiscovered", JsonUtil.toJsonString(devices));
        }
    }

    @Override
    public void onDeviceDiscoveryFinished() {
        if (callback != null) {
            callback.onResult(0, "onDeviceDiscoveryFinished", "");
        }
    }

    @Override
    public void onFailure(int errorCode) {
        // Failures pass the scanner's error code as the result code, where the other events pass
        // 0.
        if (callback != null) {
            callback.onResult(errorCode, "onFailure", "");
        }
    }

    @Override
    public void onSessionCreated(String sessionId) {
        if (callback != null) {
            // The new session id is passed as the data.
            callback.onResult(0, "onSessionCreated", sessionId);
        }
    }
}
