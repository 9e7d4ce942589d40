package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Turns the auth-code result into a message posted to the owning adder's handler.
 */
public class SendAuthCodeCallback implements BaseCallback {
    /**
     * The device adder whose handler receives the result message.
     */
    public final BleDeviceAdder owner;

    /**
     * Instantiates a new auth callback.
     *
     * @param adder the owning device adder
     */
    public SendAuthCodeCallback(BleDeviceAdder adder) {
        this.owner = adder;
    }

    public void handleAuthCodeResult(int code, String errorMsg, String data) {
        int msg;
        Log.info(true, BleDeviceAdder.getTag(), new Object[]{"sendAuthCode result=", code});
        // Only code 0 posts 1017; every other code, positive or negative, posts 1018. errorMsg and
        // data are not used.
        if (code == 0) {
            msg = 1017;
        } else {
            msg = 1018;
        }
        this.owner.handler.sendEmptyMessage(msg);
    }

    @Override
    public void onResult(int code, String errorMsg, Object data) {
        // A non-String data throws ClassCastException here; null passes the cast.
        handleAuthCodeResult(code, errorMsg, (String) data);
    }
}
