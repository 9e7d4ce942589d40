/*
 * Background task that fetches a device's registration status for a user and reports it through a
 * callback. doInBackground picks one of two request paths by cloud environment, and onPostExecute
 * passes its result to notifyResult, which forwards the code, message and data to the callback.
 * Both paths return -1 for local failures, the upstream code and message when the request fails,
 * and 0 with the upstream data on success.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

public class GetDeviceRegisterStatusTask extends BaseTask {
    public static final String TAG = "chb";
    public String deviceId;
    public String userId;
    public BaseCallback<Object> callback;

    public GetDeviceRegisterStatusTask(String deviceId, String userId, BaseCallback<Object> callback) {
        this.deviceId = deviceId;
        this.userId = userId;
        this.callback = callback;
    }

    /**
     * Non-default cloud path: before the parameter check it rejects a missing access token, and it
     * logs the upstream code before deciding success.
     */
    private SyncResult<Object> queryRegisterStatus() {
        if (TextUtils.isEmpty(BaseDeviceEnvironment.getAccessToken())) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"at is invalid"}, -1, "iat is invalid");
        }
        if (TextUtils.isEmpty(this.deviceId) || TextUtils.isEmpty(this.userId)) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"}, -1, "invalid parameter data");
        }
        SyncResult statusResult = CloudApiRequests.getDeviceActiveStatus(this.deviceId, this.userId);
        if (statusResult == null) {
            return new SyncResult<>(-1, "result is null");
        }
        Log.info(true, TAG, new Object[]{"GetDeviceRegisterStatusTask code is ", Integer.valueOf(statusResult.getCode())});
        if (!statusResult.isSuccess()) {
            return new SyncResult<>(statusResult.getCode(), statusResult.getMsg());
        }
        return new SyncResult<>(0, " GetDeviceRegisterStatusTask request success", statusResult.getData());
    }

    /**
     * Default cloud path; unlike queryRegisterStatus it neither checks the access token nor logs
     * the response code.
     */
    private SyncResult<Object> requestRegisterStatus() {
        if (TextUtils.isEmpty(this.deviceId) || TextUtils.isEmpty(this.userId)) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"}, -1, "invalid parameter data");
        }
        SyncResult syncResult = NfcCloudApi.queryDeviceActiveStatus(this.deviceId, this.userId);
        if (syncResult == null) {
            return new SyncResult<>(-1, "result is null");
        }
        if (!syncResult.isSuccess()) {
            return new SyncResult<>(syncResult.getCode(), syncResult.getMsg());
        }
        return new SyncResult<>(0, " GetDeviceRegisterStatusTask requestOpenApi success", syncResult.getData());
    }

    public void notifyResult(SyncResult<Object> syncResult) {
        BaseCallback<Object> baseCallback = this.callback;
        // Nothing is reported when either the callback or the result is null.
        if (baseCallback != null && syncResult != null) {
            baseCallback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }

    @Override
    public SyncResult<Object> doInBackground() {
        // The environment is checked on every run, so separate executions can take different
        // paths.
        if (CloudEnvUtil.isDefaultCloudEnv()) {
            return requestRegisterStatus();
        }
        return queryRegisterStatus();
    }

    @Override
    public void onPostExecute(Object syncResult) {
        notifyResult((SyncResult) syncResult);
    }
}
