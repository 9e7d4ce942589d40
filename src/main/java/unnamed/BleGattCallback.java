/*
 * Forwards GATT events from the Android Bluetooth stack to a single BleGattListener, logging some
 * of them first. An event is dropped when the listener is null. On a connection state change it
 * also reads the device address and, if a priority was set, requests that connection priority
 * before notifying the listener. Service discovery is forwarded only on success.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class BleGattCallback extends BluetoothGattCallback {
    public static final String TAG = "z7a";
    public BleGattListener listener;
    /**
     * -1 leaves the priority alone; only values 0 to 2 are passed to requestConnectionPriority, so
     * any value outside that range is ignored.
     */
    public int connectionPriority = -1;

    public BleGattCallback(BleGattListener listener) {
        this.listener = listener;
    }

    public void setConnectionPriority(int priority) {
        connectionPriority = priority;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        Log.info(true, TAG, "onCharacteristicChanged");
        if (listener != null) {
            listener.onCharacteristicChanged(characteristic);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (listener != null) {
            listener.onCharacteristicRead(characteristic, status);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (listener != null) {
            listener.onCharacteristicWrite(characteristic, status);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Log.info(true, TAG, "onConnectionStateChange status : ", status, "newState : ", newState);
        if (listener == null) {
            return;
        }

        // Stays empty when gatt or its device is null, so the listener still gets the event with
        // "" as the address.
        String deviceMac = "";
        if (gatt != null) {
            BluetoothDevice device = gatt.getDevice();
            if (device != null) {
                deviceMac = device.getAddress();
            }

            // Runs on every state change while a valid priority is set, not only when the device
            // connects.
            if (connectionPriority >= 0 && connectionPriority <= 2) {
                try {
                    Log.info(true, TAG, "requestConnectionPriority result=", gatt.requestConnectionPriority(connectionPriority));
                } catch (IllegalArgumentException e) {
                    Log.error(true, TAG, "Illegal Argument.");
                }
            }
        }

        listener.onConnectionStateChange(deviceMac, status, newState);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (listener != null) {
            Log.info(true, TAG, "onDescriptorWrite status : ", status);
            listener.onDescriptorWrite(gatt, descriptor, status);
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        Log.info(true, TAG, "onMutChanged status : ", status);
        if (listener != null) {
            listener.onMtuChanged(mtu, status);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        Log.info(true, TAG, "onServicesDiscovered status : ", status);
        // A failed discovery, a null gatt or a missing listener each drop the event without
        // notifying anyone.
        if (status == BluetoothGatt.GATT_SUCCESS && gatt != null && listener != null) {
            listener.onServicesDiscovered(gatt.getServices(), status);
        }
    }
}
