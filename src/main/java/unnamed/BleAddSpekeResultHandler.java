package unnamed;

import android.os.Message;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Hands the SPEKE result of a BLE add to the adder's handler: success as MSG_PARAM_ERROR (which goes
 * on to registration), failure as MSG_ADD_TIMEOUT with the error in arg1.
 */
public class BleAddSpekeResultHandler implements IndexListener {
    public final BleDeviceAdder deviceAdder;

    public BleAddSpekeResultHandler(BleDeviceAdder deviceAdder) {
        this.deviceAdder = deviceAdder;
    }

    @Override
    public void onIndexChanged(int index, Object val) {
        Log.info(true, BleDeviceAdder.LOG_TAG, "speke finish.");
        this.deviceAdder.handler.sendEmptyMessage(BleDeviceAdder.MSG_PARAM_ERROR);
    }

    @Override
    public void onIndexRemoved(int errorCode) {
        Log.warn(true, BleDeviceAdder.LOG_TAG, "speke fail.");
        Message message = this.deviceAdder.handler.obtainMessage(BleDeviceAdder.MSG_ADD_TIMEOUT);
        message.arg1 = errorCode;
        this.deviceAdder.handler.sendMessage(message);
    }
}
