/*
 * Runs the activation-result query off the main thread, then reports its outcome on the callback.
 * doInBackground turns the request's result into a SyncResult<Object>. onPostExecute unpacks that
 * result's code, message and data for the callback.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

/**
 * Asks the cloud whether a third-party device, activated with the given random key, is active;
 * the callback gets the response JSON.
 */
public class ThirdDeviceActiveResultTask extends BaseTask {
    public static final String TAG = "ThirdDeviceActiveResultTask";

    public String homeId;

    public String thirdPartyId;

    public String thirdDeviceId;

    public String randomKey;

    public BaseCallback<Object> callback;

    public ThirdDeviceActiveResultTask(String homeId, String thirdPartyId, String thirdDeviceId, String randomKey,
            BaseCallback<Object> callback) {
        this.homeId = homeId;
        this.thirdPartyId = thirdPartyId;
        this.thirdDeviceId = thirdDeviceId;
        this.randomKey = randomKey;
        this.callback = callback;
    }

    @Override
    public SyncResult<Object> doInBackground() {
        SyncResult<String> result = CloudApiRequests.getThirdPartyActivateResult(homeId, thirdPartyId,
                thirdDeviceId, randomKey);
        // A null result from the request is treated as bad input and answered through
        // WarningSyncResultFactory, rather than being dereferenced below.
        if (result == null) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[] {"invalid parameter"}, -1,
                    "invalid parameter");
        }
        if (!result.isSuccess()) {
            // On failure, the cloud's own code and message are passed through unchanged.
            return new SyncResult<Object>(result.getCode(), result.getMsg());
        }
        // On success, the code is rewritten to 0 and the request's data is passed on as is.
        return new SyncResult<Object>(0, "query success", result.getData());
    }

    @Override
    public void onPostExecute(Object result) {
        // The instanceof test also rejects null, so without a callback or a SyncResult nothing is
        // reported.
        if (callback != null && result instanceof SyncResult) {
            SyncResult<?> syncResult = (SyncResult<?>) result;
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }
}
