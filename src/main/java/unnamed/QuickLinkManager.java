/*
 * A process-wide registry keyed by device id. connect creates or reuses the controller and starts
 * it, and disconnect removes and stops it. sendCommand and the register calls look the controller
 * up and fail softly when none exists.
 */
package unnamed;

import android.os.Bundle;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceBindEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * One QuickLinkController per device id: connect makes it, disconnect drops it, and the other calls
 * reach the device's controller.
 */
public final class QuickLinkManager {
    private static final String TAG = "QuickLinkManager";

    private static final QuickLinkManager INSTANCE = new QuickLinkManager();

    /**
     * A plain HashMap guarded by locking on the map itself; every access below goes through such a
     * block.
     */
    private final Map<String, QuickLinkController> controllers = new HashMap<>();

    private QuickLinkManager() {
    }

    public static QuickLinkManager getInstance() {
        return INSTANCE;
    }

    public void connect(String deviceId, DeviceBindEntity deviceBindEntity, BaseCallback<String> callback) {
        QuickLinkController controller;
        // Lookup and insert share one lock, so two concurrent connects for the same id get one
        // controller; a repeated connect reuses it.
        synchronized (controllers) {
            controller = controllers.get(deviceId);
            if (controller == null) {
                controller = new QuickLinkController();
                controllers.put(deviceId, controller);
            }
        }
        // Called outside the lock so that a slow connect does not block other devices.
        controller.connect(deviceBindEntity, callback);
    }

    public void disconnect(String deviceId) {
        QuickLinkController controller;
        synchronized (controllers) {
            // Because removal happens under the lock, only one caller gets the controller; a
            // second disconnect finds null and only logs.
            controller = controllers.remove(deviceId);
        }
        if (controller == null) {
            Log.warn(true, TAG, "disconnect: no quick link for the device");
            return;
        }
        controller.disconnect();
    }

    public void sendCommand(String deviceId, Bundle data, BaseCallback<String> callback) {
        QuickLinkController controller = getController(deviceId);
        if (controller == null) {
            Log.warn(true, TAG, "sendCommand: no quick link for the device");
            // Without a controller, the caller still gets an answer of code -1 with an empty
            // string, unless the callback is null.
            if (callback != null) {
                callback.onResult(-1, "onFailure", "");
            }
            return;
        }
        controller.sendCommand(data, callback);
    }

    public void startRegister(String deviceId, DeviceBindEntity deviceBindEntity, BaseCallback<String> callback) {
        QuickLinkController controller = getController(deviceId);
        if (controller == null) {
            Log.warn(true, TAG, "startRegister: no quick link for the device");
            if (callback != null) {
                callback.onResult(-1, "onFailure", "");
            }
            return;
        }
        controller.startRegister(deviceBindEntity, callback);
    }

    public void stopRegister(String deviceId) {
        QuickLinkController controller = getController(deviceId);
        // Unlike sendCommand and startRegister, this call takes no callback, so a missing
        // controller is only logged.
        if (controller == null) {
            Log.warn(true, TAG, "stopRegister: no quick link for the device");
            return;
        }
        controller.stopRegister();
    }

    private QuickLinkController getController(String deviceId) {
        synchronized (controllers) {
            return controllers.get(deviceId);
        }
    }
}
