package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Result of sending the network config to the device: success stops the response timer and starts
 * the online query, failure posts the config-failed message.
 */
public class SendCodeCallback implements BaseCallback<String> {
    public final BleDeviceAdder owner;

    public SendCodeCallback(BleDeviceAdder owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, String msg, String data) {
        Log.info(true, BleDeviceAdder.getTag(), "sendConfigMsg result=", code);
        owner.handler.removeMessages(BleDeviceAdder.MSG_CONFIG_SUCCESS);
        owner.handler.sendEmptyMessage(code == BleDeviceAdder.RESULT_OK
                ? BleDeviceAdder.MSG_ONLINE_QUERY : BleDeviceAdder.MSG_CONFIG_FAILED);
    }
}
