/*
 * Sends one advertising packet over an established GATT link: trySend checks the packet's raw
 * bytes and its target characteristic, stores the bytes in the characteristic, and passes it to
 * writeCharacteristic, which issues the write through the held BluetoothGatt. Every failure is
 * logged and returned as false, not thrown.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class BleSendTask extends AdvSender<BluetoothGattCharacteristic> {
    public static final String TAG = "b2b";

    /**
     * May be null; writeCharacteristic then refuses every write.
     */
    public BluetoothGatt gatt;

    public BleSendTask(BluetoothGatt gatt) {
        super("AdvBleSendTask");
        this.gatt = gatt;
    }

    @Override
    public boolean trySend(AdvSender.Packet<BluetoothGattCharacteristic> advPacket) {
        byte[] dataBytes = advPacket.getRawData();
        // 检查发送的数据是否为空
        if (dataBytes == null || dataBytes.length == 0) {
            Log.warn(true, TAG, "dataBytes is invalid");
            return false;
        }
        BluetoothGattCharacteristic characteristic = advPacket.getPayload();
        // 检查 BluetoothGattCharacteristic 是否为空
        if (characteristic == null) {
            Log.warn(true, TAG, "characteristic is null");
            return false;
        }
        // The write sends the characteristic's stored value, so the bytes must be set before
        // writing.
        characteristic.setValue(dataBytes);
        boolean isWriteSuccess = writeCharacteristic(characteristic);
        // 打印日志指标
        Log.info(true, TAG, "send package index", advPacket.getStatus(),
            " package size: ", dataBytes.length, " isWriteSuccess: ", isWriteSuccess);
        return isWriteSuccess;
    }

    public final boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            Log.warn(true, TAG, "characteristic is null");
            return false;
        }
        // 方法入口打印日志
        Log.info(true, TAG, "writeCharacteristic in");
        if (gatt == null) {
            Log.warn(true, TAG, "writeCharacteristic mBluetoothGatt == null");
            return false;
        }
        // True only means the Android stack started the write; delivery to the remote device is
        // not confirmed here.
        if (!gatt.writeCharacteristic(characteristic)) {
            Log.warn(true, TAG, "writeCharacteristic return false");
            return false;
        }
        return true;
    }
}
