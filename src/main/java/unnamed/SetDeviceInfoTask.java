/*
 * Runs the revoke request on a background task and reports the outcome through a callback.
 * doInBackground validates the callback and the request, calls the revoke API and wraps its
 * result; onPostExecute hands that SyncResult to deliverResult, which passes code, message and
 * data to the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

/**
 * Revokes a device in the cloud using the request's device id and signature.
 */
public class SetDeviceInfoTask extends BaseTask {
    public static final String TAG = "z6c";
    public BaseCallback<String> callback;
    public RevokeRequest info;

    public SetDeviceInfoTask(RevokeRequest revokeRequest, BaseCallback<String> baseCallback) {
        this.info = revokeRequest;
        this.callback = baseCallback;
    }

    /**
     * Skips delivery when the callback or result is null, so the early -1 result for a null
     * callback reaches no one.
     */
    public void deliverResult(SyncResult<String> syncResult) {
        BaseCallback<String> baseCallback = this.callback;
        if (baseCallback != null && syncResult != null) {
            baseCallback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }

    @Override
    public SyncResult<String> doInBackground() {
        SyncResult<String> syncResult;
        // A missing callback is rejected first, with its own message, before the request fields
        // are looked at.
        if (this.callback == null) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"callback is null"}, -1, "callback is null");
        }
        RevokeRequest revokeRequest = this.info;
        // Both device id and signature must be non-empty, otherwise -1 is returned without a request.
        if (revokeRequest == null || TextUtils.isEmpty(revokeRequest.getDeviceId()) || TextUtils.isEmpty(this.info.getSignature())) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"}, -1, "invalid parameter data");
        }
        SyncResult<String> revokeDevice = CloudApiRequests.revokeDevice(this.info);
        // Failure keeps the cloud's code and message; success returns code 0 with the response
        // data attached for the callback.
        if (!revokeDevice.isSuccess()) {
            syncResult = new SyncResult<>(revokeDevice.getCode(), revokeDevice.getMsg());
        } else {
            syncResult = new SyncResult<>(0, "set success", revokeDevice.getData());
        }
        return syncResult;
    }

    @Override // com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask
    public void onPostExecute(Object result) {
        deliverResult((SyncResult) result);
    }
}
