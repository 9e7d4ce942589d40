/*
 * Manages one BLE GATT link to a device identified by MAC address. connect() builds a
 * BleGattOperation and starts the connection, and GATT events come back through BleGattCallback
 * and the static forwarders. handleConnectionState then either marks the link up and posts a
 * delayed message to the main-looper handler, or runs retryConnect. Discovered services are cached
 * so findService and findCharacteristic can resolve UUID strings for reads, writes and
 * notifications. Reads go through a lazily created BleOperateQueue, and writes go through a lazily
 * created BleDataSender after the payload is cut into 170-byte packets; stop() and
 * onBleDisconnected release both helpers.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ble GATT connect establisher.
 */
public abstract class BleGattConnection {
    public static final String TAG = "g8b";
    public final static int STATE_DISCONNECTED = 0;
    public static final int SCENE_NONE = 0;
    public static final int SCENE_DEFAULT = 1;
    public static final int MAX_RETRY_COUNT = 10;
    public static final int DELAY_MS = 100;
    public Context mContext;
    public StateInfo mStateInfo;
    /**
     * Set on the first STATE_CONNECTED and cleared only by stop(), so while it is true a later
     * disconnect ends in onBleDisconnected instead of a reconnect attempt.
     */
    public volatile boolean mIsConnected;
    public volatile String mDeviceMac;
    /**
     * Services from the last successful discovery; null before discovery and after stop(), which
     * makes getSupportedGattServices fall back to the live gatt.
     */
    public List<BluetoothGattService> mBluetoothGattServices;
    public BleGattOperation mBleGattAtomicOperation;
    public BleDataSender mDeviceBluetoothTask;
    /**
     * Reconnect attempts made since the last connect(), which resets it to zero; retryConnect
     * compares it with mStateInfo.getSecond().
     */
    public AtomicInteger mAtomicInteger;
    public BleOperateQueue mBleOperateQueue;
    /**
     * Bound to the main looper, so delayed messages such as 1003 and 1004 reach
     * MainHandlerCallback on the main thread whichever thread posts them.
     */
    public Handler mBleHandler = new Handler(Looper.getMainLooper(), new MainHandlerCallback(this));

    public GattLinkCallback mGattCallback = new BleGattCallback(this);

    // Entry points used by the handler and GATT callbacks.
    public static void discoverServices(BleGattConnection connection) {
        connection.handleDiscoverService();
    }

    public static void onConnectionStateChange(BleGattConnection connection, int status, int newState) {
        connection.handleConnectionState(status, newState);
    }

    public static void onServicesDiscovered(BleGattConnection connection, List<BluetoothGattService> services) {
        connection.handleDiscoverSuccess(services);
    }

    /**
     * Lets classes outside this one reach the private handleSetMtu.
     */
    public static void setMtu(BleGattConnection connection) {
        connection.handleSetMtu();
    }

    public static String getTag() {
        return TAG;
    }

    public static boolean isConnected(BleGattConnection connection) {
        return connection.mIsConnected;
    }

    /**
     * Only STATE_CONNECTED and STATE_DISCONNECTED are acted on; intermediate states such as
     * connecting or disconnecting are logged and ignored, and status is only logged.
     */
    public final void handleConnectionState(int status, int newState) {
        Log.info(true, TAG,
                " handleConnection status: ", status, "newState", newState, " mIsConnected : ", mIsConnected);
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            mIsConnected = true;
            // The next step is deferred 100 ms through the handler rather than run inside the GATT
            // callback thread.
            this.mBleHandler.sendEmptyMessageDelayed(1003, 100L);
        } else if (newState == STATE_DISCONNECTED) {
            retryConnect();
        }
    }


    private void handleDiscoverService() {
        Log.info(true, TAG, "handleDiscoverService");
        if (mBleGattAtomicOperation == null) {
            Log.error(true, TAG, "handleDiscoverService mBleGattAtomicOperation is null");
            return;
        }
        mBleGattAtomicOperation.discoverServices();
    }

    /**
     * Requires connect() to have run, because mAtomicInteger and mStateInfo are only assigned
     * there.
     */
    public final void retryConnect() {
        // Clears every pending message so nothing queued for the previous link is delivered after
        // teardown.
        this.mBleHandler.removeCallbacksAndMessages(null);
        if (mBleGattAtomicOperation != null) {
            mBleGattAtomicOperation.disconnect();
            mBleGattAtomicOperation.destroy();
        }
        int currentRetry = this.mAtomicInteger.get();
        // Example: with getSecond() returning 3, disconnects at counts 0, 1 and 2 each reconnect
        // and raise the count, and the fourth disconnect (count 3) gives up through
        // onBleDisconnected.
        if (mIsConnected || currentRetry >= this.mStateInfo.getSecond()) {
            this.onBleDisconnected();
        } else {
            this.mAtomicInteger.set(currentRetry + 1);
            if (this.mBleGattAtomicOperation != null) {
                mBleGattAtomicOperation.connect(this.mDeviceMac, mStateInfo.isEnabled(), mStateInfo.getFirst());
            }
        }
    }

    /**
     * Logs and returns without effect if connect() has not yet created the operation.
     */
    private void handleSetMtu() {
        Log.info(true, TAG, "handleSetMtu scene 2");
        if (mBleGattAtomicOperation == null) {
            Log.error(true, TAG, "handleSetMtu mBleGattAtomicOperation is null");
            return;
        }
        mBleGattAtomicOperation.requestMtu();
    }

    /**
     * The list is kept for later UUID lookups, and message 1004 is posted 100 ms later to continue
     * on the main thread.
     */
    public final void handleDiscoverSuccess(List<BluetoothGattService> bluetoothGattServices) {
        Log.info(true, TAG, "handleDiscoverSuccess");
        this.mBluetoothGattServices = bluetoothGattServices;
        this.mBleHandler.sendEmptyMessageDelayed(1004, 100L);
    }

    /**
     * After this, the next readCharacteristic builds a new queue bound to the current operation.
     */
    public final void releaseReadTask() {
        if (this.mBleOperateQueue != null) {
            this.mBleOperateQueue.stop();
            this.mBleOperateQueue = null;
        }
    }

    /**
     * After this, the next writeCharacteristic builds a new sender bound to the gatt at that
     * moment.
     */
    public final void releaseWriteTask() {
        if (this.mDeviceBluetoothTask != null) {
            this.mDeviceBluetoothTask.stop();
            this.mDeviceBluetoothTask = null;
        }
    }

    /**
     * Matches UUIDs with compareTo equal to zero and returns the first match, or null when the
     * service or the characteristic is not found.
     */
    public BluetoothGattCharacteristic findCharacteristic(String serviceUuid, String characteristicUuid) {
        BluetoothGattService service = findService(serviceUuid);
        if (service == null) {
            Log.error(true, TAG, "getGattCharacteristic service is null");
            return null;
        }
        Log.info(true, TAG, "getGattCharacteristic");
        UUID charUUID = ParcelUuid.fromString(characteristicUuid).getUuid();
        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
        BluetoothGattCharacteristic characteristic = null;
        if (characteristics != null && !characteristics.isEmpty()) {
            for (BluetoothGattCharacteristic temp : characteristics) {
                if (temp != null && temp.getUuid() != null
                        && temp.getUuid().compareTo(charUUID) == 0) {
                    Log.info(true, TAG, "find gatt characteristic success");
                    characteristic = temp;
                    break;
                }
            }
        }
        if (characteristic == null) {
            Log.warn(true, TAG, "find gatt characteristic failed");
        }
        return characteristic;
    }

    /**
     * Prefers the cached discovery result, then the live gatt's services, and otherwise returns an
     * empty list so callers can iterate without a null check.
     */
    public final List<BluetoothGattService> getSupportedGattServices() {
        List<BluetoothGattService> services = this.mBluetoothGattServices;
        if (services != null) {
            return services;
        }
        if (mBleGattAtomicOperation == null) {
            Log.error(true, TAG, "getSupportedGattServices mBleGattAtomicOperation is null");
            return new ArrayList<>(0);
        }
        BluetoothGatt gatt = mBleGattAtomicOperation.getGatt();
        if (gatt == null) {
            return new ArrayList<>(0);
        }
        return gatt.getServices();
    }

    /**
     * Converts the string with parseHexStr2Byte and cuts the bytes into packets of at most 170
     * bytes, preserving order.
     */
    public List<byte[]> splitDataIntoPackets(String data) {
        if (TextUtils.isEmpty(data)) {
            Log.error(true, TAG, "data string is empty");
            return CompatUtil.emptyList();
        }
        byte[] dataBytes = CommonLibUtil.parseHexStr2Byte(data);
        int length = dataBytes.length;
        // Ceiling division: 400 bytes gives 400 / 170 = 2 with remainder 60, so 3 packets of 170,
        // 170 and 60 bytes; 340 bytes gives exactly 2.
        int packageCount = length / 170 + ((length % 170 == 0) ? 0 : 1);
        Log.info(true, TAG, "packageSize is ", packageCount);
        ArrayList<byte[]> list = new ArrayList<>(10);
        int index = 0;
        while (true) {
            if (index >= packageCount) {
                return list;
            }
            // Only the last packet takes the remainder; every earlier one is a full 170 bytes.
            int packetLength = (index == packageCount - 1) ? (length - index * 170) : 170;
            if (packetLength > 0) {
                byte[] packet = new byte[packetLength];
                System.arraycopy(dataBytes, index * 170, packet, 0, packetLength);
                list.add(packet);
            }
            index++;
        }
    }

    /**
     * A null listener ends the call silently; a missing mac, stateInfo or context reports
     * onInitBle(false) instead.
     */
    public void connect(Context context, String mac, BleInitListener listener,
                        StateInfo stateInfo) {
        if (listener == null) {
            Log.error(true, "callback is null");
            return;
        }
        if (TextUtils.isEmpty(mac) || stateInfo == null || context == null) {
            Log.error(true, TAG, "mac or config is null");
            listener.onInitBle(false);
            return;
        }
        this.mContext = context;
        this.mStateInfo = stateInfo;
        // The operation is reused across calls and created only once, with the shared GATT
        // callback.
        if (this.mBleGattAtomicOperation == null) {
            this.mBleGattAtomicOperation = new BleGattOperation(this.mContext, this.mGattCallback);
        }
        // Drops any existing link before the new connection is attempted.
        this.mBleGattAtomicOperation.disconnect();
        this.mDeviceMac = mac;
        // A fresh counter gives each connect() call its full retry budget.
        this.mAtomicInteger = new AtomicInteger();
        this.mBleGattAtomicOperation.connect(mac, this.mStateInfo.isEnabled(), this.mStateInfo.getFirst());
    }

    public abstract void onDeviceStatus(String mac, int status, int newState);

    public abstract void onBleStateChanged(boolean enabled);

    public abstract void onCharacteristicRead(BluetoothGattCharacteristic characteristic);

    public abstract void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status);

    public abstract void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, int status);

    public abstract void onWriteResult(int result, int index);

    public abstract void onMtuChanged(int mtu);

    /**
     * Returns false when no operation exists, otherwise the result reported by
     * setCharacteristicNotification.
     */
    public boolean enableNotification(String serviceUuid, String characteristicUuid, int notifyType) {
        Log.info(true, TAG, "notifyBleCharacteristicValueChange");
        BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid);
        if (characteristic == null) {
            // Without a discovered characteristic, a placeholder is built from the UUID with
            // Android's PROPERTY_NOTIFY (16) and PERMISSION_WRITE (16) so the request still
            // carries the UUID.
            characteristic = new BluetoothGattCharacteristic(ParcelUuid.fromString(characteristicUuid).getUuid(), 16, 16);
        }
        if (this.mBleGattAtomicOperation == null) {
            Log.info(true, TAG, "notifyBleCharacteristicValueChange mBleGattAtomicOperation is null");
            return false;
        }
        boolean result = this.mBleGattAtomicOperation.setCharacteristicNotification(characteristic, notifyType);
        Log.info(true, TAG, "notifyBleCharacteristicValueChange : ", result);
        return result;
    }

    public void readCharacteristic(String serviceUuid, String characteristicUuid) {
        Log.info(true, TAG, "readBleCharacteristicValue");
        BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid);
        if (characteristic == null) {
            // Fallback built with Android's PROPERTY_READ (2) and PERMISSION_READ (1).
            characteristic = new BluetoothGattCharacteristic(ParcelUuid.fromString(characteristicUuid).getUuid(), 2, 1);
        }
        if (this.mBleOperateQueue == null) {
            // The queue is bound to whatever operation exists now and reused until
            // releaseReadTask.
            this.mBleOperateQueue = new BleOperateQueue(this.mBleGattAtomicOperation);
        }
        this.mBleOperateQueue.read(characteristic);
    }

    /**
     * Requires connect() to have created the operation, since a new sender is built from its gatt.
     */
    public void writeCharacteristic(String serviceUuid, String characteristicUuid, String data) {
        Log.info(true, TAG, "writeBleCharacteristicValue.");
        List<byte[]> packets = splitDataIntoPackets(data);
        if (packets == null) {
            Log.error(TAG, "sendOverseaSpeakerControlData, input is null");
            return;
        }
        BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid);
        if (characteristic == null) {
            // Fallback built with Android's PROPERTY_WRITE (8) and PERMISSION_WRITE (16).
            characteristic = new BluetoothGattCharacteristic(ParcelUuid.fromString(characteristicUuid).getUuid(), 8, 16);
        }
        if (this.mDeviceBluetoothTask == null) {
            // The sender keeps the gatt from the time it was created; releaseWriteTask is needed
            // to bind a later gatt.
            this.mDeviceBluetoothTask = new BleDataSender(this.mBleGattAtomicOperation.getGatt());
        }
        Log.info(TAG, "mDeviceBluetoothTask. ", packets.size());
        this.mDeviceBluetoothTask.sendPackages(packets, characteristic);
    }

    /**
     * Resetting mIsConnected here is what lets a later connection go back to retrying on
     * disconnect.
     */
    public void stop() {
        Log.info(true, TAG, "stop");
        this.mIsConnected = false;
        releaseWriteTask();
        releaseReadTask();
        // Dropping the cache makes later lookups query the live gatt instead of stale services.
        this.mBluetoothGattServices = null;
        this.mBleHandler.removeCallbacksAndMessages(null);
        if (mBleGattAtomicOperation == null) {
            Log.error(true, TAG, "stop mBleGattAtomicOperation is null");
            return;
        }
        mBleGattAtomicOperation.disconnect();
        mBleGattAtomicOperation.destroy();
    }

    /**
     * Looks up the first service whose UUID equals the parsed string, searching the list from
     * getSupportedGattServices; returns null if none matches.
     */
    public BluetoothGattService findService(String serviceUuid) {
        Log.info(true, TAG, "getSupportedGattService");
        UUID serviceUUID = ParcelUuid.fromString(serviceUuid).getUuid();
        BluetoothGattService service = null;
        List<BluetoothGattService> blueGattService = getSupportedGattServices();
        if (blueGattService != null) {
            for (BluetoothGattService tmp: blueGattService) {
                if (tmp != null && tmp.getUuid() != null
                    && tmp.getUuid().compareTo(serviceUUID) == 0) {
                    Log.info(true, TAG, "get support service");
                    service = tmp;
                    break;
                }
            }
        }
        if (service == null) {
            Log.info(true, TAG, "get support service failed");
        }
        return service;
    }

    /**
     * Called when retries run out or an established link drops; the base version only releases the
     * read and write helpers.
     */
    public void onBleDisconnected() {
        Log.info(true, TAG, "bleDisConnected");
        releaseWriteTask();
        releaseReadTask();
    }
}
