package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.List;

/**
 * Callbacks for one GATT link. Integer statuses and states are passed through unchanged.
 */
public interface GattLinkCallback
{

    void onCharacteristicChanged(BluetoothGattCharacteristic BluetoothGattCharacteristicObj);

    void onCharacteristicRead(BluetoothGattCharacteristic BluetoothGattCharacteristicObj, int i);

    void onCharacteristicWrite(BluetoothGattCharacteristic BluetoothGattCharacteristicObj, int i);

    void onConnectionStateChange(int i, int i2);

    void onInitBle(boolean flag);

    void onMessageResult(String s, int i, int j);

    void onServicesDiscovered(List<BluetoothGattService> list, int i);
}
