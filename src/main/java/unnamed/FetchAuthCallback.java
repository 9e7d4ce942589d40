package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Result of fetching the device auth code from the cloud: once it is stored, the auth code is sent
 * to the device; a failure ends the add through message 1018.
 */
public class FetchAuthCallback implements BaseCallback<String> {
    public final BleDeviceAdder owner;

    public FetchAuthCallback(BleDeviceAdder owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, String msg, String data) {
        Log.info(true, BleDeviceAdder.getTag(), "getDeviceAuthCode result=", code);
        if (code == BleDeviceAdder.RESULT_OK) {
            owner.requestSendAuthCode();
        } else {
            owner.handler.sendEmptyMessage(BleDeviceAdder.MSG_CONNECTING);
        }
    }
}
