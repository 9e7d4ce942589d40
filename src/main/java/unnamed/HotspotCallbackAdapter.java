/*
 * Turns the hotspot's tethering events into BaseCallback results. A start gives code 0 and a
 * failure gives -1, and in both cases the data is an empty string. Each event is also logged under
 * DeviceAddImpl's tag.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.utils.HotspotWifiUtil;

/**
 * Reports the outcome of DeviceAddImpl's hotspot start to the caller's callback: 0 once tethering
 * has started, -1 when it failed.
 */
public class HotspotCallbackAdapter implements HotspotWifiUtil.HotspotCallback {
    public final DeviceAddImpl owner;
    /**
     * Must not be null, because both events call it without a check.
     */
    public final BaseCallback<String> callback;

    public HotspotCallbackAdapter(DeviceAddImpl owner, BaseCallback<String> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onTetheringFailed() {
        Log.warn(true, DeviceAddImpl.getTag(), "createHotSpot tethering failed");
        // The failure carries no detail: the caller only gets -1 and a fixed message.
        callback.onResult(-1, "create HotSpot failed", "");
    }

    @Override
    public void onTetheringStarted() {
        Log.info(true, DeviceAddImpl.getTag(), "createHotSpot tethering started");
        callback.onResult(0, "create HotSpot success", "");
    }
}
