/*
 * Listener contract for GATT link events: connection-state changes, discovered services,
 * characteristic reads, writes and value changes, the BLE init result, and message results. Each
 * event carries its status as plain ints.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.List;

public interface GattLinkCallback
{

    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);

    void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status);

    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status);

    void onConnectionStateChange(int status, int newState);

    void onInitBle(boolean isSuccess);

    void onMessageResult(String s, int i, int j);

    void onServicesDiscovered(List<BluetoothGattService> services, int status);
}
