package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.List;

/**
 * Passes the GATT events of a BleScanConnector on to the BleGattHandler that owns it.
 */
public class BleGattEventCallback implements BleCallback {
    public final BleGattHandler gattHandler;

    public BleGattEventCallback(BleGattHandler gattHandler) {
        this.gattHandler = gattHandler;
    }

    @Override
    public void onInitBle(boolean isSuccess) {
        gattHandler.onInitBle(isSuccess);
    }

    @Override
    public void onConnectionStateChange(int status, int newState) {
        // The first link up of a connect tells the subclass that the connection has started.
        if (newState == 2 && !BleGattHandler.accessIsConnected(gattHandler)) {
            gattHandler.onConnectStart();
        }
        BleGattHandler.accessHandleConnectionState(gattHandler, status, newState);
    }

    @Override
    public void onServicesDiscovered(List<BluetoothGattService> services) {
        BleGattHandler.accessHandleServices(gattHandler, services);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
        BleGattHandler.accessHandleCharacteristicWrite(gattHandler, characteristic, status);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        gattHandler.onCharacteristicChanged(characteristic);
    }

    /**
     * The MTU is set: the link is ready, so the MTU retries and the connect timeout stop.
     */
    @Override
    public void onMtuChanged(int mtu) {
        gattHandler.handler.removeMessages(1004);
        gattHandler.handler.removeMessages(1002);
        BleGattHandler.accessSetSuccess(gattHandler, true);
        gattHandler.onMtuChanged(mtu);
    }
}
