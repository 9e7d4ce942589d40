/*
 * Background task that requests a verification code for a phone number from one of two cloud APIs
 * and delivers the outcome to a callback. doInBackground picks the path by the cloud environment
 * setting, and each path wraps the API's answer in a SyncResult. onPostExecute then passes that
 * result to notifyResult, which forwards its code, message and data.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

public class GetVerifyCodeTask extends BaseTask {
    public static final String TAG;

    public GetVerifyCodeRequestEntity request;
    public String phone;
    public BaseCallback<Object> callback;

    public GetVerifyCodeTask(String phone, GetVerifyCodeRequestEntity request, BaseCallback<Object> callback) {
        this.phone = phone;
        this.request = request;
        this.callback = callback;
    }

    private SyncResult<Object> doRequest() {
        Log.info(true, TAG, "GetVerifyCodeTask request");
        // This path needs a non-empty access token before anything else; without it the task fails
        // with -1 and makes no call.
        if (TextUtils.isEmpty(BaseDeviceEnvironment.getAccessToken())) {
            return new SyncResult<Object>(-1, "at is null");
        }
        // Both a non-empty phone and a request entity are needed; otherwise the shared factory
        // builds the invalid-parameter failure with code -1.
        if (!TextUtils.isEmpty(this.phone) && this.request != null) {
            SyncResult result = CloudApiRequests.verifyDeviceCode(this.phone, this.request);
            if (result == null) {
                return new SyncResult<Object>(-1, "result is null");
            }
            if (!result.isSuccess()) {
                // A failed API result keeps its own code and message, while a success is re-coded
                // to 0 and carries the API's data.
                return new SyncResult<Object>(result.getCode(), result.getMsg());
            }
            return new SyncResult<Object>(0, " GetVerifyCodeTask success", result.getData());
        }
        return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"}, -1, "invalid parameter data");
    }

    private SyncResult<Object> doRequestOpenApi() {
        Log.info(true, TAG, "GetVerifyCodeTask requestOpenApi");
        // The open API path needs only the phone; the request entity is not used here.
        if (TextUtils.isEmpty(this.phone))
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"}, -1, "invalid parameter data");
        SyncResult result = NfcCloudApi.verifyDeviceCode(this.phone);
        if (result == null) {
            return new SyncResult<Object>(-1, "result is null");
        }
        if (!result.isSuccess()) {
            return new SyncResult<Object>(result.getCode(), result.getMsg());
        }
        return new SyncResult<Object>(0, " GetVerifyCodeTask success", result.getData());
    }

    public void notifyResult(SyncResult<Object> result) {
        // Nothing is delivered when either the callback or the result is null.
        if (this.callback != null && result != null) {
            this.callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public SyncResult<Object> doInBackground() {
        return DeviceAddConfig.isDefaultCloudEnv() ? doRequestOpenApi() : doRequest();
    }

    @Override
    public void onPostExecute(Object paramObject) {
        // The cast relies on the value returned by doInBackground, a SyncResult, being the one
        // passed here.
        notifyResult((SyncResult<Object>) paramObject);
    }

    static {
        TAG = "y1c";
    }
}
