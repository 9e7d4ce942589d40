/*
 * Runs a cloud login in the background and reports its outcome to an optional callback.
 * doInBackground builds the request with DevicePushHelper and turns the login reply into a result
 * object. onPostExecute expects that result as its argument and unpacks code, message and data for
 * the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

/**
 * Logs this phone in to the cloud message center with its push token (DeviceMgrOpenApi.login) and
 * keeps the cloud device id and the token that was sent.
 */
public class CountryCodeTask extends BaseTask {
    public static final String TAG = "CountryCodeTask";

    public BaseCallback<Object> callback;

    public CountryCodeTask(BaseCallback<Object> callback) {
        this.callback = callback;
    }

    @Override
    public SyncResult<Object> doInBackground() {
        SyncResult<String> result = CloudApi.login(DevicePushHelper.createLoginEntity());
        // A null reply becomes code -1 with an empty message, so a result object is still
        // returned.
        if (result == null) {
            return new SyncResult<>(-1, "");
        }
        if (!result.isSuccess()) {
            Log.warn(true, TAG, "login fail, code = ", result.getCode());
            // On failure the cloud's code and message pass through with no data.
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        String cloudDeviceId = JsonUtil.getString(result.getData(), "deviceId");
        // A missing or empty deviceId is not saved, but the push token below is saved either way.
        if (!TextUtils.isEmpty(cloudDeviceId)) {
            DevicePushHelper.savePushDeviceId(cloudDeviceId);
        }
        DevicePushHelper.savePushToken();
        return new SyncResult<>(0, "login success", result.getData());
    }

    @Override
    public void onPostExecute(Object result) {
        // The cast assumes a SyncResult; any other argument type throws ClassCastException.
        SyncResult<Object> syncResult = (SyncResult<Object>) result;
        // With no callback or a null result, nothing is reported.
        if (callback != null && syncResult != null) {
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }
}
