package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

/**
 * Reads the device's answer to the register request: code 0 finishes the task (message 3), any
 * other code fails it (message 7).
 */
public class RegisterResponseCallback implements EntityModelCallback {
    public final DeviceConfigNetworkTask task;

    public RegisterResponseCallback(DeviceConfigNetworkTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(BaseEntityModel model) {
        int code = task.processRegisterResponse(model);
        Log.info(true, DeviceConfigNetworkTask.getTag(), "register response code: ", code);
        task.handler.sendEmptyMessage(code == 0 ? 3 : 7);
    }
}
