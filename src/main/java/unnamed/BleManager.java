package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.ble.entity.BleConfigInfo;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;

/**
 * The BLE steps of AddDeviceManager for speakers: one SpeakerBleRegister, of the kind that
 * DeviceManagerFactory picks for the device, registers, connects and talks to the device.
 */
public class BleManager {
    public static final String TAG = "BleManager";

    public SpeakerBleRegister register;

    /**
     * Keeps the register's config and listener for the device; the register is made for it.
     */
    public void registerBleDevice(AddDeviceInfo addDeviceInfo, BleConfigInfo bleConfigInfo, SubsystemListener listener) {
        if (register == null) {
            register = DeviceManagerFactory.createManager(addDeviceInfo);
        }
        register.init(addDeviceInfo, bleConfigInfo, listener);
    }

    /**
     * Connects the device and runs its network configuration.
     */
    public void addDevice(AddDeviceInfo addDeviceInfo, BaseCallback<String> callback) {
        if (register == null) {
            register = DeviceManagerFactory.createManager(addDeviceInfo);
        }
        register.startDeviceAdd(addDeviceInfo, callback);
    }

    /**
     * Sends the command's data to the connected device; the answer goes to the callback.
     */
    public void sendCommand(BleCommand command, BaseCallback<String> callback) {
        if (register == null || command == null) {
            Log.warn(true, TAG, "sendCommand no device or command");
            return;
        }
        register.queryDeviceStatus(command.getData(), callback);
    }

    /**
     * Cancelling stops the registration; otherwise the device is scanned for and reconnected.
     */
    public void startBleScanner(boolean isCancel) {
        if (register == null) {
            return;
        }
        if (isCancel) {
            register.stopSpeakerRegister();
        } else if (register.deviceInfo != null) {
            register.sendData(register.deviceInfo.getMac());
        }
    }
}
