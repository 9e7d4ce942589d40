/*
 * Runs a device connection session through a manager that is created on each connect call, and
 * forwards registration, command and teardown calls to that manager. connect must run first,
 * because it sets the manager field that disconnect, stopRegister, startRegister and sendCommand
 * all read. Without it those methods log a warning, and startRegister and sendCommand also report
 * -1 with "onFailure" to the callback. Each method that takes a callback returns after only a log
 * when that callback is null. The nested listener passes characteristic changes to the callback as
 * code 0 with "onDataChange" and the descriptor UUID, and it only logs the other events.
 */
package unnamed;

import android.os.Bundle;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceBindEntity;

/**
 * Quick Link settings business process
 */
public class QuickLinkController {
    /**
     * Log tag shared by the controller and its nested listener.
     */
    public static final String TAG = "u5a";

    /**
     * Stays null until connect runs, and each later connect replaces it.
     */
    public BleDeviceAdder manager;

    public static String getTag() {
        return TAG;
    }

    /**
     * Registered with the manager in connect and holds the caller's callback, which is checked for
     * null before each use.
     */
    public static class QuickLinkListener implements BleDeviceEventListener {
        public BaseCallback<String> callback;

        public QuickLinkListener(BaseCallback<String> callback) {
            this.callback = callback;
        }

        @Override
        public void onDeviceReady() {
            Log.info(true, TAG, "onNotifyCloseConnect");
        }

        @Override
        public void onCharacteristicChanged(int status, String serverId, String descriptorUuid) {
            // Only the status is logged here, and serverId is not used.
            Log.info(true, TAG, "onCharacteristicReport str ", status);
            if (this.callback != null) {
                this.callback.onResult(0, "onDataChange", descriptorUuid);
            }
        }

        @Override
        public void onDataChanged(int status, String serverId, byte[] data) {
            Log.info(true, TAG, "onCharacteristicReport byte");
        }

        @Override
        public void onConnectStatus(boolean isConnect) {
            Log.info(true, TAG, "onConnectStatus ", isConnect);
        }

        @Override
        public void onDescriptorWrite(String descriptorUuid, int status) {
            Log.info(true, TAG, "onDescriptorWrite ", status);
        }
    }

    /**
     * Connect remote devices
     */
    public void connect(DeviceBindEntity deviceBindEntity, BaseCallback<String> callback) {
        // With no callback there is nowhere to report a result, so the call ends after a warning.
        if (callback == null) {
            Log.warn(true, TAG, "connectQuickLink callback null");
            return;
        }
        if (deviceBindEntity == null) {
            Log.warn(true, TAG, "connectQuickLink deviceBindEntity null");
            callback.onResult(-1, "onFailure", "");
            return;
        }

        Log.info(true, TAG, "connectQuickLink start");
        // Each connect builds a new manager and overwrites the field that the later calls use.
        this.manager = AdvBleManagerFactory.createAdvBleManager(BaseDeviceEnvironment.getAppContext(), deviceBindEntity);
        // The listener is attached before the showDeviceInfo step that follows.
        manager.showError(new QuickLinkListener(callback));

        // Connected to end device
        CloudEnvUtil.setDevicePin("", deviceBindEntity.getAddDeviceInfo());
        // QuickLinkAddCallback receives this controller along with the caller's callback.
        manager.showDeviceInfo(deviceBindEntity.getAddDeviceInfo(), new QuickLinkAddCallback(this, callback));
    }

    /**
     * Disconnect remote devices
     */
    public void disconnect() {
        if (manager == null) {
            Log.warn(true, TAG, "disconnectQuickLink manager null");
            return;
        }

        // The manager field is not cleared afterwards, so later calls still reach the same
        // manager.
        manager.exitQuickLink();
        manager.hideLoading();
    }

    /**
     * Stop the Quick Link registration
     */
    public void stopRegister() {
        if (manager == null) {
            Log.warn(true, TAG, "stopQuickLinkRegister manager null");
            return;
        }

        manager.showLoading();
    }

    /**
     * Create remote device session
     */
    public void startRegister(DeviceBindEntity deviceBindEntity, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "startQuickLinkRegister callback null");
            return;
        }

        if (manager == null || deviceBindEntity == null) {
            Log.warn(true, TAG, "startQuickRegister params invalid");
            callback.onResult(-1, "onFailure", "");
            return;
        }

        // The home id goes both to the manager call and into the session, which also carries the
        // device info, the network-only flag and the callback.
        manager.showDevice(deviceBindEntity.getHomeId(), deviceBindEntity.getSsid(), deviceBindEntity.getPassword(), new DeviceBindSession(deviceBindEntity.getHomeId(), deviceBindEntity.getAddDeviceInfo(), deviceBindEntity.isOnlyNetworkConfig(), callback));
    }

    /**
     * Send remote device command
     */
    public void sendCommand(Bundle data, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "sendQuickLinkCommond callback null");
            return;
        }

        if (manager == null || data == null) {
            Log.warn(true, TAG, "sendQuickLinkCommond manager or data  null");
            callback.onResult(-1, "onFailure", "");
            return;
        }

        // The Bundle and callback are passed to the manager as they are.
        manager.showStart(data, callback);
    }
}
