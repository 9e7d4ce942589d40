/*
 * Keeps one GATT handler per BLE device in a map keyed by the device id joined to the MAC address,
 * and hands out controllers of the oversea type. getOrCreateController reads through getController
 * and, when it must replace an entry, goes through removeController and then addController.
 * removeController and clearControllers stop handlers as they drop them, while forgetController
 * drops the entry without stopping it.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.homebase.ble.base.utils.BleHashMap;

import java.util.Iterator;

public class BleGattControllerRegistry {
    public static final String TAG = "wmb";
    /**
     * Each method checks this for null before use, and addController, getController,
     * removeController and forgetController each build the device key the same way, so a change to
     * the key must be made in all four.
     */
    public BleHashMap<String, BleGattHandler> controllers;
    /**
     * Passed to every controller this registry creates.
     */
    public AdapterProvider callback;

    public BleGattControllerRegistry(AdapterProvider adapterProvider, int maxConnectSize) {
        this.controllers = new BleHashMap<>(maxConnectSize);
        this.callback = adapterProvider;
    }

    public OverseaBleGattController getOrCreateController(BleDevice bleDevice) {
        // A null device yields a fresh controller that is not stored, so later lookups cannot find
        // it and nothing in the registry will stop it.
        if (bleDevice == null) {
            Log.warn(TAG, new Object[]{"buildConnectingOverseaBle bleDevice is null"});
            return new OverseaBleGattController(BaseDeviceEnvironment.getInstance(), this.callback);
        }
        BleGattHandler controller = getController(bleDevice);
        // An entry of any other handler type is not reused; it falls through to replacement below.
        if (controller instanceof OverseaBleGattController) {
            Log.info(TAG, new Object[]{"get the controller existed."});
            return (OverseaBleGattController) controller;
        }
        OverseaBleGattController overseaBleGattController = new OverseaBleGattController(BaseDeviceEnvironment.getInstance(), this.callback);
        // Removal must come before addController, which ignores keys already present; without it
        // the old handler would stay registered while the caller got an unregistered new one.
        if (controller != null) {
            removeController(bleDevice);
        }
        addController(bleDevice, overseaBleGattController);
        Log.info(TAG, new Object[]{"addBleGattController[", CommonLibUtil.fuzzyHalfData(bleDevice.getDeviceId()), "][", CommonLibUtil.fuzzyHalfData(bleDevice.getMacAddress()), "]"});
        return overseaBleGattController;
    }

    public void clearControllers() {
        if (this.controllers != null && !this.controllers.isEmpty()) {
            // Each handler is stopped before its entry is removed through the iterator, emptying
            // the map while walking it.
            Iterator<BleGattHandler> it = this.controllers.values().iterator();
            while (it.hasNext()) {
                it.next().stop();
                it.remove();
            }
        }
    }

    public final void addController(BleDevice bleDevice, BleGattHandler bleGattHandler) {
        if (bleDevice == null || bleGattHandler == null) {
            Log.error(TAG, new Object[]{"addBleGattController failed , bleDevice or controller is null."});
            return;
        }
        // controllers are keyed by device id followed by address
        String i = bleDevice.getDeviceId();
        String a = bleDevice.getMacAddress();
        StringBuilder sb = new StringBuilder();
        // Java appends a null id or address as the text "null"; for id "D1" and address "AA:BB"
        // the key is "D1AA:BB".
        sb.append(i);
        sb.append(a);
        String sb2 = sb.toString();
        // First registration wins: a second handler for the same key is dropped silently, not
        // swapped in.
        if (this.controllers != null && !this.controllers.containsKey(sb2)) {
            this.controllers.put(sb2, bleGattHandler);
        }
    }

    public BleGattHandler getController(BleDevice bleDevice) {
        if (bleDevice == null) {
            Log.warn(TAG, new Object[]{"getBleGattController fail."});
            return null;
        }
        String i = bleDevice.getDeviceId();
        String a = bleDevice.getMacAddress();
        StringBuilder sb = new StringBuilder();
        sb.append(i);
        sb.append(a);
        String sb2 = sb.toString();
        // Returns null both for unknown devices and when the map field is null.
        if (this.controllers != null && this.controllers.containsKey(sb2)) {
            return this.controllers.get(sb2);
        }
        return null;
    }

    public void removeController(BleDevice bleDevice) {
        // Returns early on a null device or a null or empty map, so nothing is stopped in those
        // cases.
        if (bleDevice == null || this.controllers == null || this.controllers.isEmpty()) {
            Log.error(TAG, new Object[]{"removeBleGattController device is null"});
            return;
        }
        Log.info(TAG, new Object[]{"removeBleGattController[", CommonLibUtil.fuzzyHalfData(bleDevice.getDeviceId()), "][", CommonLibUtil.fuzzyHalfData(bleDevice.getMacAddress()), "]"});
        String i = bleDevice.getDeviceId();
        String a = bleDevice.getMacAddress();
        StringBuilder sb = new StringBuilder();
        sb.append(i);
        sb.append(a);
        String sb2 = sb.toString();
        // The handler is fetched and stopped before its entry is removed; when the key is absent,
        // stop is skipped and the remove does nothing.
        BleGattHandler remove = this.controllers.get(sb2);
        if (remove != null) {
            remove.stop();
        }
        this.controllers.remove(sb2);
    }

    /**
     * Same key and guards as removeController, but the handler is dropped without stop(), leaving
     * its shutdown to whoever still holds it.
     */
    public void forgetController(BleDevice bleDevice) {
        if (bleDevice == null || this.controllers == null || this.controllers.isEmpty()) {
            Log.error(TAG, new Object[]{"remove device is null"});
            return;
        }
        String i = bleDevice.getDeviceId();
        String a = bleDevice.getMacAddress();
        StringBuilder sb = new StringBuilder();
        sb.append(i);
        sb.append(a);
        this.controllers.remove(sb.toString());
    }
}
