/*
 * Holds at most one BluetoothGatt for a device and turns its callbacks into calls on every
 * subscribed BleDataChangeCallback. connect opens an LE connection, the callback starts service
 * discovery on STATE_CONNECTED, and only onServicesDiscovered or a disconnect completes the stored
 * init listener through reportInit. Reads, writes and notification setup look their characteristic
 * up among the discovered services, so they only work after discovery. gatt, deviceMac and
 * initListener are changed only under this object's monitor, while subscribers is a concurrent map
 * used without it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.hilink.framework.kit.entity.BleDataTransEntity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One device's GATT connection, for BleConnectionManager, which keys it by the device's MAC.
 * Characteristic values travel as hex text; each read, write and notification is reported to the
 * subscribers as the JSON of a BleDataTransEntity (serviceUuid, characteristicUuid, data, status).
 * The init listener hears once whether the services of the device could be discovered.
 */
@SuppressLint("MissingPermission")
public class BleDeviceController {
    public static final String TAG = "BleDeviceController";

    /**
     * Notification types of readCharacteristicByType: off, notify, indicate.
     */
    public static final int TYPE_DISABLE = 0;
    public static final int TYPE_NOTIFY = 1;
    public static final int TYPE_INDICATE = 2;

    /**
     * The standard Client Characteristic Configuration descriptor; writing it tells the peripheral
     * whether to send notifications or indications, which setCharacteristicNotification alone does
     * not.
     */
    private static final UUID CLIENT_CONFIG_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Keyed by whatever string the caller passes; subscribeDataChange replaces an earlier callback
     * under the same key, and disconnect removes the entry under its tag.
     */
    public final Map<String, BleDataChangeCallback> subscribers = new ConcurrentHashMap<>();

    /**
     * Non-null only between a successful connectGatt and closeGatt.
     */
    private BluetoothGatt gatt;

    private String deviceMac;

    /**
     * Held until reportInit takes it, so it hears at most one result per connect.
     */
    private BleInitListener initListener;

    /**
     * Every event is first passed to all subscribers, and only then acted on here.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
            Log.info(true, TAG, "onConnectionStateChange status ", status, " newState ", newState);
            for (BleDataChangeCallback callback : subscribers.values()) {
                callback.onConnectionStateChange(deviceMac, status, newState);
            }
            // On connection only discovery is started; the init result waits for
            // onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                bluetoothGatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The connection is closed only when the event belongs to the current gatt, so a
                // late event from a replaced or closed connection leaves a newer one open;
                // reportInit does nothing if the result was already given.
                synchronized (BleDeviceController.this) {
                    if (gatt == bluetoothGatt) {
                        closeGatt();
                    }
                }
                reportInit(false);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
            for (BleDataChangeCallback callback : subscribers.values()) {
                callback.onServicesDiscovered(status);
            }
            // Discovery succeeds only with GATT_SUCCESS, which reports the device ready.
            reportInit(status == BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic,
            int status) {
            // The overload without a value delegates with the characteristic's stored value, so
            // both overloads produce the same event.
            onCharacteristicRead(bluetoothGatt, characteristic, characteristic.getValue(), status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic,
            byte[] value, int status) {
            String event = toEvent(characteristic, value, status);
            for (BleDataChangeCallback callback : subscribers.values()) {
                callback.onCharacteristicRead(event);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic,
            int status) {
            // The write event carries the characteristic's stored value, the bytes set before the
            // write.
            String event = toEvent(characteristic, characteristic.getValue(), status);
            for (BleDataChangeCallback callback : subscribers.values()) {
                callback.onCharacteristicWrite(event);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt bluetoothGatt,
            BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(bluetoothGatt, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic,
            byte[] value) {
            // Notifications carry no status, so GATT_SUCCESS is reported with them.
            String event = toEvent(characteristic, value, BluetoothGatt.GATT_SUCCESS);
            for (BleDataChangeCallback callback : subscribers.values()) {
                callback.onCharacteristicChanged(event);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt bluetoothGatt, int mtu, int status) {
            for (BleDataChangeCallback callback : subscribers.values()) {
                callback.onMtuChanged(mtu, status);
            }
        }
    };

    /**
     * Connects to the device at mac, the MAC that keys this controller; tag names the client (the
     * scenario's tag, or the core service caller's). False (and onInitBle(false)) when
     * Bluetooth is off or the address is not valid. A connection that is already open for the
     * device is reported ready at once.
     */
    public synchronized boolean connect(Context context, String tag, String mac, BleInitListener listener,
        StateInfo stateInfo) {
        // getSystemService may return null, which is treated like Bluetooth being off.
        BluetoothManager manager = context.getSystemService(BluetoothManager.class);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        // checkBluetoothAddress accepts only the "XX:XX:XX:XX:XX:XX" form with upper-case hex
        // digits, so a lower-case MAC is rejected here.
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            Log.warn(true, TAG, "connect bluetooth unavailable or mac invalid, tag ", tag);
            listener.onInitBle(false);
            return false;
        }
        // For the same device with an open connection the listener is told at once and not stored,
        // so it is not called again later.
        if (gatt != null && TextUtils.equals(mac, deviceMac)) {
            listener.onInitBle(true);
            return true;
        }
        // Any other connection is closed first, and a listener still waiting from an earlier
        // connect is replaced without being called.
        closeGatt();
        deviceMac = mac;
        initListener = listener;
        try {
            // autoConnect false makes a direct attempt, TRANSPORT_LE forces a low-energy link, and
            // all results come through gattCallback.
            gatt = adapter.getRemoteDevice(mac).connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } catch (SecurityException e) {
            // Thrown when the app lacks the Bluetooth connect permission; it is handled like a
            // failed connect.
            Log.error(true, TAG, "connect no bluetooth permission");
            gatt = null;
        }
        // reportInit calls the listener just stored with false and clears it.
        if (gatt == null) {
            reportInit(false);
            return false;
        }
        return true;
    }

    /**
     * Closes the connection to the device for the client tag; true when this controller held it
     * and is now free.
     */
    public synchronized boolean disconnect(String tag) {
        // Without a connection nothing changes, and the tag's subscriber stays registered.
        if (gatt == null) {
            return false;
        }
        gatt.disconnect();
        // closeGatt sets gatt to null, so the later STATE_DISCONNECTED event fails the identity
        // check and only reaches subscribers and reportInit.
        closeGatt();
        subscribers.remove(tag);
        return true;
    }

    /**
     * Always returns true.
     */
    public boolean subscribeDataChange(String mac, BleDataChangeCallback callback) {
        subscribers.put(mac, callback);
        return true;
    }

    public boolean unsubscribeDataChange(String mac) {
        // True only when a callback was registered under that key.
        return subscribers.remove(mac) != null;
    }

    public synchronized void readCharacteristic(String serviceId, String characteristicId) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(serviceId, characteristicId);
        // A failure is only logged; a successful read's data arrives later through
        // onCharacteristicRead.
        if (characteristic == null || !gatt.readCharacteristic(characteristic)) {
            Log.warn(true, TAG, "readCharacteristic failed");
        }
    }

    /**
     * Writes the hex-encoded value to the characteristic.
     */
    public synchronized void writeCharacteristic(String serviceId, String characteristicId, String value) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(serviceId, characteristicId);
        byte[] bytes = CommonLibUtil.parseHexStringToByte(value);
        // An empty value or one that does not parse leaves the characteristic untouched and
        // nothing is written.
        if (characteristic == null || bytes == null || bytes.length == 0) {
            Log.warn(true, TAG, "writeCharacteristic no characteristic or value");
            return;
        }
        characteristic.setValue(bytes);
        if (!gatt.writeCharacteristic(characteristic)) {
            Log.warn(true, TAG, "writeCharacteristic failed");
        }
    }

    /**
     * Turns notifications of the characteristic off (TYPE_DISABLE), or on as notifications
     * (TYPE_NOTIFY) or indications (TYPE_INDICATE).
     */
    public synchronized boolean readCharacteristicByType(String serviceId, String characteristicId, int type) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(serviceId, characteristicId);
        // Enables local delivery for TYPE_NOTIFY and TYPE_INDICATE and disables it for
        // TYPE_DISABLE; false when the characteristic is missing or the call fails.
        if (characteristic == null || !gatt.setCharacteristicNotification(characteristic, type != TYPE_DISABLE)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_DESCRIPTOR);
        // Without the descriptor only the local setting is changed, and that still counts as
        // success.
        if (descriptor == null) {
            return true;
        }
        if (type == TYPE_INDICATE) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        } else if (type == TYPE_NOTIFY) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else {
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }
        // The result only tells whether the descriptor write was started, not whether the
        // peripheral accepted it.
        return gatt.writeDescriptor(descriptor);
    }

    /**
     * The callers hold the monitor; null when not connected, when either string is not a UUID
     * (UUID.fromString throws IllegalArgumentException), or when the service or characteristic was
     * not discovered.
     */
    private BluetoothGattCharacteristic findCharacteristic(String serviceId, String characteristicId) {
        if (gatt == null) {
            Log.warn(true, TAG, "not connected");
            return null;
        }
        try {
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceId));
            return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicId));
        } catch (IllegalArgumentException e) {
            Log.warn(true, TAG, "invalid uuid");
            return null;
        }
    }

    private synchronized void reportInit(boolean isReady) {
        BleInitListener listener = initListener;
        // Cleared before the call, under the monitor, so two racing reports cannot both reach the
        // listener; the listener itself runs while the monitor is held.
        initListener = null;
        if (listener != null) {
            listener.onInitBle(isReady);
        }
    }

    /**
     * Not synchronized itself; every caller holds the monitor, either through a synchronized
     * method or the block in the disconnect callback.
     */
    private void closeGatt() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    private static String toEvent(BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        BleDataTransEntity entity = new BleDataTransEntity();
        // A characteristic without a service reports an empty service UUID, and a null value
        // reports empty data.
        entity.setServiceUuid(characteristic.getService() == null ? "" : characteristic.getService().getUuid().toString());
        entity.setCharacteristicUuid(characteristic.getUuid().toString());
        entity.setData(value == null ? "" : CommonLibUtil.parseByteToHexString(value));
        entity.setStatus(status);
        return JSON.toJSONString(entity);
    }
}
