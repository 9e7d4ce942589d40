/*
 * Asks the cloud to send a verification code to a phone number and reports the outcome to a
 * callback. doInBackground calls CloudApi.requestVerifyCode and wraps the answer, and
 * onPostExecute passes its code, message and data on.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

/**
 * Asks the cloud to send a verification code to a phone number (DeviceMgrOpenApi.sendVerificationCode).
 */
public class SceneDetailTask extends BaseTask {
    public static final String TAG = "SceneDetailTask";

    public String phoneNumber;

    public BaseCallback<Object> callback;

    public SceneDetailTask(String phoneNumber, BaseCallback<Object> callback) {
        this.phoneNumber = phoneNumber;
        this.callback = callback;
    }

    @Override
    public SyncResult<Object> doInBackground() {
        // The phone number is sent without a check. On failure only the cloud's code and message
        // are kept; on success the result has code 0 and the response data.
        SyncResult<String> result = CloudApi.requestVerifyCode(phoneNumber);
        if (!result.isSuccess()) {
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        return new SyncResult<>(0, "send verification code success", result.getData());
    }

    @Override
    public void onPostExecute(Object result) {
        SyncResult<Object> syncResult = (SyncResult<Object>) result;
        // Nothing is reported when there is no callback or no result.
        if (callback != null && syncResult != null) {
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }
}
