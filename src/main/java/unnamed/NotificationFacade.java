/*
 * Singleton that forwards each call, with its BLE and store MAC pair, to the BleConnectionManager
 * instance taken at construction, returning the manager's result unchanged. register and
 * unregister connect and disconnect. The two notify methods call the read-characteristic
 * operations, queryStatus and isEnabled subscribe and unsubscribe a data-change callback, and
 * updateStatus writes a characteristic.
 */
package unnamed;

import android.content.Context;

public class NotificationFacade {
    public static final String TAG = "n80";
    /**
     * Fetched once, when the static INSTANCE is created, and shared by every call.
     */
    public BleConnectionManager manager = BleConnectionManager.getInstance();
    public static NotificationFacade INSTANCE = new NotificationFacade();

    public static NotificationFacade getInstance() {
        return NotificationFacade.INSTANCE;
    }

    public boolean register(Context context, String bleMac, String storeMac, StateInfo callback, BleInitListener listener) {
        // The manager takes the listener before the callback and the context last, so the order
        // here differs from the parameter list.
        return this.manager.connect(bleMac, storeMac, listener, callback, context);
    }

    public boolean unregister(String bleMac, String storeMac) {
        return this.manager.disconnect(bleMac, storeMac);
    }

    public boolean notifyWithPriority(String bleMac, String storeMac, String message, int priority) {
        return this.manager.readCharacteristicByType(bleMac, storeMac, message, priority);
    }

    public void notifyMessage(String bleMac, String storeMac, String msg) {
        this.manager.readCharacteristic(bleMac, storeMac, msg);
    }

    public boolean queryStatus(String bleMac, String storeMac, BleDataChangeCallback callback) {
        return this.manager.subscribeDataChange(bleMac, storeMac, callback);
    }

    public boolean isEnabled(String bleMac, String storeMac) {
        return this.manager.unsubscribeDataChange(bleMac, storeMac);
    }

    public void updateStatus(String bleMac, String storeMac, String deviceMac, String message) {
        this.manager.writeCharacteristic(bleMac, storeMac, deviceMac, message);
    }
}
