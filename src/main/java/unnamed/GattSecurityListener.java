/*
 * Four callbacks (characteristic change, connection state, descriptor write, discovered services)
 * forward to static AdvBleManager methods that take the owner as their first argument.
 * Characteristic reads and writes are only logged with their status. An MTU change logs the MTU
 * and status, then reports the link as connected to the owner's BleDeviceEventListener while
 * holding AdvBleManager's shared lock.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

/**
 * Routes GATT events of the BLE link to the owning AdvBleManager, the GATT counterpart of
 * SleSsapCallback.
 */
public class GattSecurityListener implements BleGattListener {
    /**
     * Set once in the constructor; every forwarded event reaches AdvBleManager together with this
     * owner.
     */
    public final AdvBleManager owner;

    public GattSecurityListener(AdvBleManager owner) {
        this.owner = owner;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        AdvBleManager.onCharacteristicChanged(owner, characteristic);
    }

    @Override
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status) {
        Log.info(true, AdvBleManager.getLogTag(), "onCharacteristicRead status ", status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
        Log.info(true, AdvBleManager.getLogTag(), "onCharacteristicWrite status ", status);
    }

    @Override
    public void onConnectionStateChange(String deviceMac, int status, int newState) {
        AdvBleManager.onConnectionStateChange(owner, deviceMac, status, newState);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        AdvBleManager.onDescriptorWrite(owner, gatt, descriptor, status);
    }

    @Override
    public void onMtuChanged(int mtu, int status) {
        // The MTU request is the last setup step; whatever MTU was granted, the link is usable now.
        Log.info(true, AdvBleManager.getLogTag(), "onMtuChanged mtu ", mtu, " status ", status);
        // The listener is fetched and called while this lock is held; a null listener means no
        // connected status is reported.
        synchronized (AdvBleManager.getLock()) {
            BleDeviceEventListener callback = AdvBleManager.getBleCallback(owner);
            if (callback != null) {
                callback.onConnectStatus(true);
            }
        }
    }

    @Override
    public void onServicesDiscovered(List<BluetoothGattService> services, int status) {
        // The status is dropped, so services are forwarded whatever it is.
        AdvBleManager.onServicesDiscovered(owner, services);
    }
}
