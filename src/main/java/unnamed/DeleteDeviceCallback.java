/*
 * Logs the result of a device deletion and, when the result code is not zero, posts a delayed
 * message to the owner's handler carrying a decremented retry count; the handler decides what to
 * do with it.
 */
package unnamed;

import android.os.Message;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class DeleteDeviceCallback implements BaseCallback<Object> {
    public final BleAdvDeviceRegister owner;

    public final Integer retryCount;

    public DeleteDeviceCallback(BleAdvDeviceRegister owner, Integer retryCount) {
        this.owner = owner;
        this.retryCount = retryCount;
    }

    @Override
    public void onResult(int code, String message, Object payload) {
        Log.info(true, BleAdvDeviceRegister.getTag(), new Object[] {
            "deleteDevice errCode: ", code });
        if (code == 0) {
            Log.info(true, BleAdvDeviceRegister.TAG, new Object[] { "deleteDevice success." });
        } else {
            Message msg = Message.obtain();
            msg.what = 1021;
            // Unboxes retryCount, so it must not be null; a count of 3 yields arg1 of 2.
            msg.arg1 = this.retryCount - 1;
            this.owner.handler.sendMessageDelayed(msg, 100L);
        }
    }
}
