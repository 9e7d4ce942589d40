/*
 * Six callbacks cover the BLE setup result, the connection status and new state, the discovered
 * service list, characteristic writes with their status, characteristic changes and the new MTU.
 * None of them receives the gatt object itself.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.List;

/**
 * Receives the GATT events of a BleScanConnector.
 */
public interface BleCallback {
    void onInitBle(boolean isSuccess);

    void onConnectionStateChange(int status, int newState);

    void onServicesDiscovered(List<BluetoothGattService> services);

    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status);

    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);

    void onMtuChanged(int mtu);
}
