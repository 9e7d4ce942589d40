/*
 * Forwards Android GATT callbacks to the callback held by a BleGattManager. Each method runs under
 * this adapter's single lock, so the forwarded events never overlap one another. An event is
 * dropped when the owner has no callback set. Service discovery and MTU changes are forwarded only
 * on GATT_SUCCESS, while write results pass their status on unchanged.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

public class GattCallbackAdapter extends BluetoothGattCallback {

    public final Object lock = new Object();

    public final BleGattManager owner;

    public GattCallbackAdapter(final BleGattManager owner) {
        this.owner = owner;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        synchronized (lock) {
            if (BleGattManager.getCallback(owner) != null) {
                owner.callback.onConnectionStateChange(newState);
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        synchronized (lock) {
            // A failed discovery or a null gatt is dropped, so the owner's callback is not called
            // at all in that case.
            if (status == BluetoothGatt.GATT_SUCCESS && gatt != null
                && BleGattManager.getCallback(owner) != null) {
                owner.callback.onServicesDiscovered(gatt.getServices());
            }
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
        int status) {
        synchronized (lock) {
            if (BleGattManager.getCallback(owner) != null) {
                owner.callback.onCharacteristicWrite(characteristic, status);
            }
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
        BluetoothGattCharacteristic characteristic) {
        synchronized (lock) {
            if (BleGattManager.getCallback(owner) != null) {
                owner.callback.onCharacteristicChanged(characteristic);
            }
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        synchronized (lock) {
            if (status == BluetoothGatt.GATT_SUCCESS && BleGattManager.getCallback(owner) != null) {
                owner.callback.onMtuChanged(mtu);
            }
        }
    }
}
