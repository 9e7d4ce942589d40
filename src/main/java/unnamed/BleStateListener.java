package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.List;

/**
 * GATT events as BleGattManager and its GattCallbackAdapter hand them on.
 */
public interface BleStateListener {
    /**
     * Setting up the GATT link failed (false) before any GATT event could arrive.
     *
     * @param isSuccess whether the link could be set up
     */
    void onInitBle(boolean isSuccess);

    void onConnectionStateChange(int newState);

    void onServicesDiscovered(List<BluetoothGattService> services);

    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status);

    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);

    void onMtuChanged(int mtu);
}
