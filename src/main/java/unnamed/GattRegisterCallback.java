/*
 * Handles the result of fetching registration data for a BLE configuration run and drives the
 * shared BleConfigController. A failure reports false to the controller's callback, disconnects
 * the controller's connection through the manager's GATT controller when one exists, and stops the
 * controller. A success builds the controller's secret and sender from the entity, reports true,
 * marks GATT ready, starts sending BLE data and updates the speaker's device id.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class GattRegisterCallback implements RegisterEntityCallback{
    public final BleConfigController controller;

    public GattRegisterCallback(BleConfigController bleConfigController){
        this.controller = bleConfigController;
    }

    @Override
    public void onError(Throwable th) {
        BleConfigLog.logError(BleConfigController.getTag(), "BleGattController onFailed");
        // Errors that arrive once the controller is not running, or with no callback set, are
        // ignored, including the disconnect.
        if (controller.running && controller.callback != null) {
            controller.callback.onComplete(false, null);
            if (BleConfigManager.getInstance().getGattController() != null) {
                BleConfigManager.getInstance().getGattController().disconnect(controller.connection);
            }
            controller.stop();
        }
    }

    @Override
    public void onSuccess(RegisterEntity registerEntity) {
        // Unlike onError, a null entity tears everything down even when the controller is no
        // longer running.
        if (registerEntity == null) {
            BleConfigLog.logError(BleConfigController.getTag(), "DataEntity is null");
            if (controller.callback != null) {
                controller.callback.onComplete(false, null);
            }
            if (BleConfigManager.getInstance().getGattController() != null) {
                BleConfigManager.getInstance().getGattController().disconnect(controller.connection);
            }
            controller.stop();
            return;
        }
        Log.info(true, BleConfigController.getTag(), " startGetRegMessage onSuccess ");
        if (controller.running) {
            // Secret and sender are assigned before gattReady is set and sending starts.
            controller.secret = controller.buildConfigJson(registerEntity);
            controller.sender = controller.buildConfig(registerEntity);
            if (controller.callback != null) {
                controller.callback.onComplete(true, registerEntity);
            }
            controller.gattReady = true;
            controller.startSendBleData();
            SpeakerManager.getInstance().updateDeviceId(registerEntity.getDeviceId());
        }
    }
}
