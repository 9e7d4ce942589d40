/*
 * Relays Android GATT events for one BLE connection to the BleCallback currently held in the
 * owning BleScanConnector's callback field, and logs each event with the speaker number from its
 * adapter provider. Each handler reads manager.callback inside a block synchronized on lock, so
 * the handlers in this class run one at a time. A null callback means the event is logged and
 * dropped. servicesDiscovered flips to true on the first service-discovery result and is never
 * reset here. It gates onMtuChanged, so MTU reports that arrive before discovery are not
 * forwarded.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SpeakerGattCallback
 *
 */
public class SpeakerGattCallback extends BluetoothGattCallback {
    /**
     * manager
     */
    public final BleScanConnector manager;

    /**
     * lock
     */
    public final Object lock = new Object();

    /**
     * whether services discovered
     */
    public final AtomicBoolean servicesDiscovered = new AtomicBoolean(false);

    public SpeakerGattCallback(BleScanConnector manager) {
        this.manager = manager;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Log.info(true, BleScanConnector.getTag(), new Object[] {
                "SpeakerNum", manager.adapterProvider.getSpeakerNum(), " onConnectionStateChange status = ", status,
                " newState = ", newState });

        synchronized (lock) {
            BleCallback callback = manager.callback;
            if (callback != null) {
                callback.onConnectionStateChange(status, newState);
            }
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        Log.info(true, BleScanConnector.getTag(), new Object[] {
                "SpeakerNum", manager.adapterProvider.getSpeakerNum(), " onCharacteristicChanged" });

        synchronized (lock) {
            BleCallback callback = manager.callback;
            if (callback != null) {
                callback.onCharacteristicChanged(characteristic);
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        Log.info(
                true, BleScanConnector.getTag(), new Object[] {
                        "SpeakerNum", manager.adapterProvider.getSpeakerNum(), " onServicesDiscovered" });
        // The flag is set before the status check, so even a failed discovery or a null gatt later
        // lets MTU changes through.
        servicesDiscovered.compareAndSet(false, true);
        synchronized (lock) {
            // On a failed discovery or a null gatt the listener gets no discovery event at all,
            // not an empty list.
            if (status != BluetoothGatt.GATT_SUCCESS || gatt == null) {
                return;
            }
            BleCallback callback = manager.callback;
            if (callback != null) {
                callback.onServicesDiscovered(gatt.getServices());
            }
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic
            characteristic, int status) {
        Log.info(true, BleScanConnector.getTag(),
                new Object[] { "SpeakerNum", manager.adapterProvider.getSpeakerNum(), " onCharacteristicWrite, status : ",
                        status });
        synchronized (lock) {
            BleCallback callback = manager.callback;
            if (callback != null) {
                callback.onCharacteristicWrite(characteristic, status);
            }
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        Log.info(true, BleScanConnector.getTag(),
                new Object[] {"SpeakerNum", manager.adapterProvider.getSpeakerNum(), " onMtuChanged, status : ", status, " has service discovered ", servicesDiscovered.get() });
        // This check runs outside the lock. An MTU change that arrives before discovery is dropped
        // for good, not held and replayed after discovery completes.
        if (!servicesDiscovered.get()) {
            return;
        }
        synchronized (lock) {
            // Failed MTU negotiations are not reported, so the listener only ever sees a
            // successfully negotiated mtu value.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                BleCallback callback = manager.callback;
                if (callback != null) {
                    callback.onMtuChanged(mtu);
                }
            }
        }
    }
}
