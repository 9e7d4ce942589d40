/*
 * Adapts BleStateListener calls to a BleConnectionHandler and holds no state besides that handler.
 * Connection states and discovered services go through the handler's static dispatch methods, and
 * the other events go to its instance methods.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.List;

/**
 * Passes the GATT events of a BleGattManager on to the BleConnectionHandler that owns it.
 */
public class BleStateListenerImpl implements BleStateListener {
    public final BleConnectionHandler handler;

    public BleStateListenerImpl(BleConnectionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onInitBle(boolean isSuccess) {
        // A failed link setup reaches the handler as the result of enabling notifications.
        handler.onNotifyEnabled(isSuccess);
    }

    @Override
    public void onConnectionStateChange(int newState) {
        BleConnectionHandler.dispatchConnectionState(handler, newState);
    }

    @Override
    public void onServicesDiscovered(List<BluetoothGattService> services) {
        BleConnectionHandler.dispatchServices(handler, services);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
        handler.onCharacteristicWrite(characteristic, status);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        handler.onCharacteristicChanged(characteristic);
    }

    @Override
    public void onMtuChanged(int mtu) {
        // The MTU value is dropped; the handler only learns that the change happened.
        handler.onMtuChanged();
    }
}
