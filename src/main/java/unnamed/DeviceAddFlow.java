/*
 * Declares the contracts of a device-adding flow and has no behavior of its own. The outer
 * interface offers only cancel, while its nested interfaces split the flow into roles:
 * configuration callbacks, BLE steps, progress reporting, a configuration step and a view that
 * shows start, loading, device and error states. Results come back through callback objects such
 * as BaseCallback and AddCallback rather than return values, so implementations can answer
 * asynchronously.
 */
package unnamed;

import android.os.Bundle;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceAddBleEntity;
import com.huawei.iotplatform.appcommon.deviceadd.ble.entity.BleConfigInfo;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;

/**
 * 设备添加
 */
public interface DeviceAddFlow {

    void cancel();

    interface DeviceConfigCallbacks {

        void onToggle(boolean tog);

        void onDeviceConfig(AddDeviceInfo deviceInfo, BleConfigInfo bleConfigInfo, SubsystemListener subsystemListener);

        void onConfigResult(BleCommand command, BaseCallback<String> callback);

        void onDeviceAdded(AddDeviceInfo deviceInfo, BaseCallback<String> callback);
    }

    interface BleAddStep {
        void onBleEntity(DeviceAddBleEntity bleEntity, BaseCallback<Object> callback);

        void onBleDevice(String cmd, AddDeviceInfo addDeviceInfo, SubsystemListener subsystemListener);

        void onBleDone();
    }

    interface ProgressListener {

        void onFinish();

        void onStart(Bundle bundle, BaseCallback<String> callback);

        void onItem(DeviceDiscoveryListener deviceDiscoveryListener, int sequence);

        void onProgress(int percent, int max, int step, DeviceDiscoveryListener deviceDiscoveryListener);

        void onItemDone(DeviceDiscoveryListener deviceDiscoveryListener, int sequence);
    }

    interface ConfigStep {

        void onReady();

        void onConfigure(String uuid, String name, String icon, AddDeviceInfo addDeviceInfo, AddCallback callback);
    }

    /**
     * Every view method returns nothing; any answer from the user reaches the flow through the
     * callback object passed in.
     */
    interface DeviceAddView {
        void showStart(Bundle bundle, BaseCallback<String> callback);

        void showLoading();

        void hideLoading();

        void showDevice(String uuid, String name, String icon, AddCallback callback);

        void showError(BleDeviceEventListener callback);

        void exitQuickLink();

        void showDeviceInfo(AddDeviceInfo addDeviceInfo, AddCallback callback);
    }
}
