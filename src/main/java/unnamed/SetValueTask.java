/*
 * Requests a device challenge from the cloud for the given value on a background task and reports
 * it to a callback. doInBackground rejects a missing callback or empty value with code -1,
 * otherwise wraps the API result; onPostExecute passes it to deliverResult for the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

public class SetValueTask extends BaseTask {
    public static final String TAG = "z6b";
    public BaseCallback<String> callback;
    public String value;

    public SetValueTask(String value, BaseCallback<String> baseCallback) {
        this.value = value;
        this.callback = baseCallback;
    }

    /**
     * Forwards code, message and data only when both callback and result are present.
     */
    public void deliverResult(SyncResult<String> syncResult) {
        if (this.callback != null && syncResult != null) {
            syncResult.getCode();
            this.callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }

    @Override
    public SyncResult<String> doInBackground() {
        SyncResult<String> syncResult;
        BaseCallback<String> baseCallback = this.callback;
        if (baseCallback == null || TextUtils.isEmpty(this.value)) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"}, -1, "invalid parameter data");
        }
        SyncResult<String> deviceChallenge = CloudApiRequests.getDeviceChallenge(this.value);
        // On success the challenge data is carried in the result with code 0; on failure the
        // cloud's code and message are kept and no data is attached.
        if (!deviceChallenge.isSuccess()) {
            syncResult = new SyncResult<>(deviceChallenge.getCode(), deviceChallenge.getMsg());
        } else {
            syncResult = new SyncResult<>(0, " set success", deviceChallenge.getData());
        }
        return syncResult;
    }

    @Override // com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask
    public void onPostExecute(Object result) {
        deliverResult((SyncResult) result);
    }
}
