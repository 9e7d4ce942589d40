package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Result of sending the activation message to the device: success goes on to the online query,
 * failure posts the config-failed message.
 */
public class ActiveCodeCallback implements BaseCallback<String> {
    public final BleDeviceAdder owner;

    public ActiveCodeCallback(BleDeviceAdder owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, String msg, String data) {
        Log.info(true, BleDeviceAdder.getTag(), "sendActiveDeviceMsg result=", code);
        owner.handler.removeMessages(BleDeviceAdder.MSG_CONFIG_SUCCESS);
        if (code == BleDeviceAdder.RESULT_OK) {
            owner.onSendActiveDeviceMsgSuccess();
        } else {
            owner.handler.sendEmptyMessage(BleDeviceAdder.MSG_CONFIG_FAILED);
        }
    }
}
