/*
 * Runs a cloud request for a verify code for a phone number and service type as a background task,
 * then hands the outcome to a callback. doInBackground builds the result off the calling thread
 * and onPostExecute delivers it.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

/**
 * Asks the health service cloud to send a verify code for the given number and service type.
 */
public class ModifyDeviceInfoTask extends BaseTask<String> {
    public String phoneNumber;
    public String serviceType;
    public BaseCallback<String> callback;

    public ModifyDeviceInfoTask(String phoneNumber, String serviceType, BaseCallback<String> callback) {
        this.phoneNumber = phoneNumber;
        this.serviceType = serviceType;
        this.callback = callback;
    }

    @Override
    public SyncResult<String> doInBackground() {
        SyncResult<String> result = CloudApi.requestServiceVerifyCode(phoneNumber, serviceType);
        if (!result.isSuccess()) {
            // On failure the cloud's code and message are passed on without data.
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        // On success the code becomes 0 and the message "success", and the returned data is kept.
        return new SyncResult<>(0, "success", result.getData());
    }

    @Override
    public void onPostExecute(SyncResult<String> result) {
        // With no callback or a null result nothing is delivered.
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
