/*
 * Receives every GATT event of a connection as a set of callbacks, including read results and
 * descriptor writes. A status code is passed through with every event except characteristic
 * changes.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.List;

/**
 * GATT events as BleGattCallback hands them on, with the device MAC for connection changes.
 */
public interface BleGattListener {
    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);

    void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status);

    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status);

    void onConnectionStateChange(String deviceMac, int status, int newState);

    void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);

    /**
     * mtu is the value the link settled on, and status tells whether the request that set it
     * succeeded.
     */
    void onMtuChanged(int mtu, int status);

    void onServicesDiscovered(List<BluetoothGattService> services, int status);
}
