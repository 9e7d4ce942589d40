/*
 * Fetches third-party info in the background and reports it to a callback. doInBackground calls
 * CloudApi.getThirdParties and turns the outcome into a SyncResult. onPostExecute hands that
 * result to deliverResult, which calls the callback with its code, message and data.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

public class ThirdPartyInfoTask extends BaseTask {
    public static final String TAG = ThirdPartyInfoTask.class.getSimpleName();
    public BaseCallback<Object> callback;

    public ThirdPartyInfoTask(BaseCallback<Object> callback2) {
        this.callback = callback2;
    }

    @Override
    public void onPostExecute(Object notUsed) {
        deliverResult((SyncResult) notUsed);
    }

    public void deliverResult(SyncResult<Object> syncResult) {
        BaseCallback<Object> baseCallback = this.callback;
        // Nothing is delivered when no callback was given or the result is null.
        if (baseCallback != null && syncResult != null) {
            baseCallback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }

    @Override
    public SyncResult<Object> doInBackground() {
        SyncResult thirdParties = CloudApi.getThirdParties();
        if (thirdParties == null) {
            // A null response becomes code -1 with no data.
            return new SyncResult<>(-1, "");
        }
        if (!thirdParties.isSuccess()) {
            // A failed call keeps its code and message but drops any data.
            return new SyncResult<>(thirdParties.getCode(), thirdParties.getMsg());
        }
        Log.info(true, TAG, "GetThirdPartyInfo success");
        // Success is reported with code 0, whatever code the response carried.
        return new SyncResult<>(0, thirdParties.getMsg(), thirdParties.getData());
    }
}
