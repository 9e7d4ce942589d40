package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds one BleConfigController per device, keyed by MAC address, for up to a given number of
 * devices at once.
 */
public class MultipleBleGattController {
    public static final String TAG = "MultipleBleGattController";

    public final Map<String, BleConfigController> controllers;

    /**
     * Beyond maxConnectSize devices, the controller used least recently is stopped and dropped.
     */
    public MultipleBleGattController(int maxConnectSize) {
        controllers = new LinkedHashMap<String, BleConfigController>(maxConnectSize + 1, 0.75f, true) {
            private static final long serialVersionUID = 1L;

            @Override
            protected boolean removeEldestEntry(Map.Entry<String, BleConfigController> eldest) {
                if (size() <= maxConnectSize) {
                    return false;
                }
                eldest.getValue().stop();
                return true;
            }
        };
    }

    /**
     * The controller of the device, created on first use. Null for a device without address.
     */
    public synchronized BleConfigController getConfigController(BleDevice bleDevice) {
        if (bleDevice == null || bleDevice.getMacAddress() == null) {
            Log.warn(true, TAG, "getConfigController device is null");
            return null;
        }
        BleConfigController controller = controllers.get(bleDevice.getMacAddress());
        if (controller == null) {
            controller = new BleConfigController(BaseDeviceEnvironment.getAppContext());
            controllers.put(bleDevice.getMacAddress(), controller);
            Log.info(true, TAG, "add controller ", CommonLibUtil.fuzzyHalfData(bleDevice.getMacAddress()));
        }
        return controller;
    }

    /**
     * The controller already working for the device, or null.
     */
    public synchronized BleConnectionHandler getConnectionHandler(BleDevice bleDevice) {
        if (bleDevice == null || bleDevice.getMacAddress() == null) {
            return null;
        }
        return controllers.get(bleDevice.getMacAddress());
    }

    /**
     * Stops the device's controller and drops it.
     */
    public synchronized void disconnect(BleDevice bleDevice) {
        if (bleDevice == null || bleDevice.getMacAddress() == null) {
            Log.warn(true, TAG, "disconnect device is null");
            return;
        }
        BleConfigController controller = controllers.remove(bleDevice.getMacAddress());
        if (controller != null) {
            controller.stop();
        }
    }

    public void stopConfig(BleDevice bleDevice) {
        disconnect(bleDevice);
    }
}
