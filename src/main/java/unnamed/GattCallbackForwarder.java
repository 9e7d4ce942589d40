/*
 * Adapts Android's BluetoothGattCallback to the callback held by a BleGattOperation: each override
 * forwards the event to operation.callback when one is set, dropping the BluetoothGatt argument,
 * and some events are logged first. The connection-state handler also cancels message 6 on the
 * operation's handler and reduces the BluetoothGatt to its device address before forwarding.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class GattCallbackForwarder extends BluetoothGattCallback {
    public final BleGattOperation operation;

    public GattCallbackForwarder(BleGattOperation bleGattOperation) {
        this.operation = bleGattOperation;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int i, int i2) {
        String str = "BleGattAtomicOperation";
        Object[] objArr = new Object[]{"onConnectionStateChange status : ", Integer.valueOf(i), "newState : ", Integer.valueOf(i2)};
        Log.info(true, str, objArr);
        // Runs whether or not a callback is set, so any pending message 6 is removed on every
        // connection-state change.
        BleGattOperation.handlerOf(this.operation).removeMessages(6);
        if (this.operation.callback != null) {
            // Stays empty when the GATT object or its device is null, so the callback is still
            // invoked rather than skipped.
            String address = "";
            if (bluetoothGatt != null) {
                BluetoothDevice device = bluetoothGatt.getDevice();
                if (device != null) {
                    address = device.getAddress();
                }
            }
            this.operation.callback.onConnectionStateChange(address, i, i2);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int i) {
        Log.info(true, "BleGattAtomicOperation", new Object[]{"onServicesDiscovered status : ", Integer.valueOf(i)});
        // Only status 0 (GATT success) is forwarded; a failed discovery is logged above and then
        // dropped.
        if (i == 0 && bluetoothGatt != null && BleGattOperation.callbackOf(this.operation) != null) {
            this.operation.callback.onServicesDiscovered(bluetoothGatt.getServices(), i);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int i) {
        // Read and write results are forwarded without logging, with the status code passed on
        // unchanged.
        if (BleGattOperation.callbackOf(this.operation) != null) {
            this.operation.callback.onCharacteristicRead(bluetoothGattCharacteristic, i);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int i) {
        if (BleGattOperation.callbackOf(this.operation) != null) {
            this.operation.callback.onCharacteristicWrite(bluetoothGattCharacteristic, i);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        Log.info(true, "BleGattAtomicOperation", new Object[]{"onCharacteristicChanged"});
        if (BleGattOperation.callbackOf(this.operation) != null) {
            this.operation.callback.onCharacteristicChanged(bluetoothGattCharacteristic);
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt bluetoothGatt, int i, int i2) {
        Log.info(true, "BleGattAtomicOperation", new Object[]{"onMutChanged status : ", Integer.valueOf(i2)});
        if (BleGattOperation.callbackOf(this.operation) != null) {
            // The framework passes (gatt, mtu, status), so the log above prints the status and
            // both values are forwarded in the same order.
            this.operation.callback.onMtuChanged(i, i2);
        }
    }
}
