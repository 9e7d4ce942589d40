package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes BLE operations to one BleDeviceController per map key. Calls with empty arguments or with
 * no matching controller are logged and dropped.
 */
public class BleConnectionManager {

    public static final String TAG = "s8a";

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    public static BleConnectionManager instance = new BleConnectionManager();

    /**
     * connect, disconnect and the subscribe methods take the client's tag first and the device's mac
     * second (in the slot named tag), and store and look up controllers by that mac, as the read and
     * write methods do: one controller a device.
     */
    public ConcurrentHashMap<String, BleDeviceController> controllerMap = new ConcurrentHashMap<>();

    /**
     * getInstance.
     *
     * @return BleConnectionManager
     */
    public static BleConnectionManager getInstance() {
        return instance;
    }

    /**
     * Reads a characteristic value through the controller registered for the mac.
     *
     * @param mac mac
     * @param serviceId serviceId
     * @param characteristicId characteristicId
     */
    public void readCharacteristic(String mac, String serviceId, String characteristicId) {
        Log.info(true, TAG, "readBleCharacteristicValue");
        // An empty mac, service or characteristic ends the call before any controller is touched.
        // Nothing is reported back to the caller.
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(
                characteristicId)) {
            Log.error(true, TAG, "parameter invalid");
            return;
        }
        Log.info(true, TAG, "mControllerMap size : ", controllerMap.size());
        // The controller is looked up by mac here, not by tag.
        BleDeviceController controller = controllerMap.get(mac);
        if (controller != null) {
            controller.readCharacteristic(serviceId, characteristicId);
        } else {
            Log.error(true, TAG, "readBleCharacteristicValue, can't find controller");
        }
    }

    /**
     * Writes a characteristic value through the controller registered for the mac.
     *
     * @param mac mac
     * @param serviceId serviceId
     * @param characteristicId characteristicId
     * @param value value
     */
    public void writeCharacteristic(String mac, String serviceId, String characteristicId,
        String value) {
        Log.info(true, TAG, "sendData.");
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(
                characteristicId)) {
            Log.error(true, TAG, "parameter invalid");
            return;
        }

        // An empty value is refused here and never reaches the controller.
        if (TextUtils.isEmpty(value)) {
            Log.error(TAG, "data input is null");
            return;
        }

        BleDeviceController controller = controllerMap.get(mac);
        if (controller != null) {
            controller.writeCharacteristic(serviceId, characteristicId, value);
        } else {
            Log.error(true, TAG, "writeBleCharacteristicValue, can't find controller");
        }
    }

    /**
     * disconnect with mac.
     *
     * @param mac mac
     * @param tag tag: the device's mac, which keys its controller
     * @return false if parameters are empty or no controller is found
     */
    public boolean disconnect(String mac, String tag) {
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(tag)) {
            Log.error(true, TAG, "disconnect mac or tag is empty");
            return false;
        }
        // The controller is found by tag. The mac is only handed on to that controller's
        // disconnect.
        if (!controllerMap.containsKey(tag)) {
            Log.error(true, TAG, "disConnect don't find controller");
            return false;
        }
        BleDeviceController controller = controllerMap.get(tag);
        // The controller leaves the map only when its disconnect returns true. Otherwise it stays
        // registered for the tag, and true is still returned.
        if (controller != null && controller.disconnect(mac)) {
            Log.info(true, TAG, "this controller need to clear");
            controllerMap.remove(tag);
        }
        return true;
    }

    /**
     * Subscribes to data changes of the device.
     *
     * @param mac mac
     * @param tag tag
     * @param bleIndCallback bleIndCallback
     * @return ture or false
     */
    public boolean subscribeDataChange(String mac, String tag, BleDataChangeCallback bleIndCallback) {
        Log.info(true, TAG, "subscribeBleDataChangeEvent");
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(tag)) {
            Log.error(true, TAG, "mac or tag invalid");
            return false;
        }
        if (bleIndCallback == null) {
            Log.error(true, TAG, "bleDataChangeCallback is null");
            return false;
        }
        BleDeviceController controller = controllerMap.get(tag);
        if (controller != null) {
            return controller.subscribeDataChange(mac, bleIndCallback);
        } else {
            // With no controller for the tag, a new one is registered and subscribed. False is
            // returned whatever that subscribe yields.
            BleDeviceController bleDeviceController = new BleDeviceController();
            controllerMap.put(tag, bleDeviceController);
            bleDeviceController.subscribeDataChange(mac, bleIndCallback);
            Log.error(true, TAG, "notifyBleCharacteristicValueChange, can't find controller");
        }
        return false;
    }

    /**
     * Unsubscribes from data changes of the device.
     *
     * @param mac mac
     * @param tag tag
     * @return true or false
     */
    public boolean unsubscribeDataChange(String mac, String tag) {
        Log.info(true, TAG, "unSubscribeBleDataChangeEvent");
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(mac)) {
            Log.error(true,TAG, "mac invalid");
            return false;
        }

        BleDeviceController controller = controllerMap.get(tag);
        if (controller != null) {
            return controller.unsubscribeDataChange(mac);
        } else {
            Log.error(true, TAG, "notifyBleCharacteristicValueChange, can't find controller");
        }
        return false;
    }

    /**
     * readCharacteristicByType.
     *
     * @param mac mac
     * @param serviceId serviceId
     * @param characteristicId cid
     * @param type type
     * @return true or false
     */
    public boolean readCharacteristicByType(String mac, String serviceId, String characteristicId,
        int type) {
        Log.info(true, TAG, "readBleCharacteristicValue");
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(
            characteristicId)) {
            Log.error(true, TAG, "parameter invalid");
            return false;
        }
        BleDeviceController controller = controllerMap.get(mac);
        if (controller != null) {
            return controller.readCharacteristicByType(serviceId, characteristicId, type);
        } else {
            Log.error(true, TAG, "notifyBleCharacteristicValueChange, can't find controller");
        }
        return false;
    }

    /**
     * connect.
     *
     * @param mac mac
     * @param tag tag: the device's mac, which keys its controller
     * @param bleInitListener bleInitListener
     * @param stateInfo stateInfo
     * @param context context
     * @return result of the controller's connect
     */
    public boolean connect(String mac, String tag, BleInitListener bleInitListener,
        StateInfo stateInfo, Context context) {
        // The listener is checked first because every later failure is also reported through
        // onInitBle(false), besides the false return.
        if (bleInitListener == null) {
            Log.error(true, TAG, "callback is null");
            return false;
        }

        if (context == null || !BleBondHelper.isBleSupported(context)) {
            Log.error(true, TAG, "is not Support Ble");
            bleInitListener.onInitBle(false);
            return false;
        }

        if (stateInfo == null) {
            Log.error(true, TAG, "configEntity is null");
            bleInitListener.onInitBle(false);
            return false;
        }

        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(tag)) {
            Log.error(true, TAG, "mac or tag is empty");
            bleInitListener.onInitBle(false);
            return false;
        }

        // containsKey and get are separate calls, so the entry may vanish between them. The null
        // check below covers that case.
        BleDeviceController controller = null;
        if (controllerMap.containsKey(tag)) {
            controller = controllerMap.get(tag);
        }
        // The new controller is put in the map before connecting, so later disconnect and
        // subscribe calls with the same tag reach it.
        if (controller == null) {
            BleDeviceController created = new BleDeviceController();
            controller = controllerMap.putIfAbsent(tag, created);
            if (controller == null) {
                controller = created;
            }
        }
        return controller.connect(context, mac, tag, bleInitListener, stateInfo);
    }
}
