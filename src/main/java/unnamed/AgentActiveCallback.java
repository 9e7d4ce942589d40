package unnamed;

import android.os.Message;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Result of the cloud agent activation of a BLE device. The activation result goes to the adder as
 * message 1019 (onSpekeErrorResult); a failure posts 1020 (onDeviceDataPush) with the attempts
 * left, which sends the activation again while that count is above zero. A refused activation
 * (15069, 15070) cancels the add.
 */
public class AgentActiveCallback implements BaseCallback<Object> {
    public final BleDeviceAdder owner;

    public final int retryCount;

    public AgentActiveCallback(BleDeviceAdder owner, int retryCount) {
        this.owner = owner;
        this.retryCount = retryCount;
    }

    @Override
    public void onResult(int errCode, String msg, Object data) {
        Log.info(true, BleDeviceAdder.getTag(), "agentDeviceActive errCode: ", errCode, " retryCount: ", retryCount);
        // The two refused codes cancel the add, as the register and online queries do.
        if (errCode == 15069 || errCode == 15070) {
            owner.handler.sendEmptyMessage(1029);
            return;
        }
        Message message = Message.obtain();
        if (errCode == 0 && data instanceof AgentActiveResult) {
            message.what = BleDeviceAdder.MSG_SPEKE_ERROR;
            message.obj = data;
        } else {
            message.what = BleDeviceAdder.MSG_DEVICE_DATA;
            message.obj = retryCount - 1;
        }
        owner.handler.sendMessage(message);
    }
}
