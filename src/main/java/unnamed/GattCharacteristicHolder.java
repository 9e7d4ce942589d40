/*
 * Keeps a Bluetooth GATT characteristic next to the inherited value and converts that value to a
 * string.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

/**
 * 持有一个蓝牙 GATT 特征，并可将其数据转为字符串
 */
public class GattCharacteristicHolder extends BleCharacteristicBase {
    public BluetoothGattCharacteristic gattCharacteristic;

    public void setCharacteristic(BluetoothGattCharacteristic gattCharacteristic) {
        this.gattCharacteristic = gattCharacteristic;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return gattCharacteristic;
    }

    public String getStringValue() {
        // Converts the bytes from the inherited getValue, not from gattCharacteristic, so the two
        // can differ.
        return CommonLibUtil.getStrFromByte(this.getValue(), "");
    }
}
