/*
 * Fetches data for a client id and token through CloudApiRequests and reports the outcome to a
 * callback. doInBackground builds a SyncResult from the request, and onPostExecute passes a
 * SyncResult's code, message and data to the callback. A missing access token or a null payload
 * gives code -1 instead of data.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

public class PersonalInfoTask extends BaseTask {
    public static final String TAG = "o5c";
    public BaseCallback<Object> callback;
    public String clientId;
    public String token;

    public PersonalInfoTask(String clientId2, String token2, BaseCallback<Object> callback2) {
        this.token = token2;
        this.clientId = clientId2;
        this.callback = callback2;
    }

    /**
     * Success yields code 0 with the query's data; each failure path returns code -1 with its own
     * message.
     */
    private SyncResult<Object> requestAuthorization() {
        Log.info(true, TAG, new Object[]{"requestOpenApi"});
        // Only the environment access token gates the request; the token field is not checked.
        if (TextUtils.isEmpty(BaseDeviceEnvironment.getAccessToken())) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"requestOpenApi is invalid"}, -1, "at is invalid");
        }
        SyncResult queryPersonalInfo = CloudApiRequests.queryProductHomeTag(this.clientId, this.token);
        if (queryPersonalInfo.getData() == null) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"RequestPersonalInfo result is null"}, -1, "RequestPersonalInfo result is null");
        }
        Log.info(true, TAG, new Object[]{"doInBackground success"});
        return new SyncResult<>(0, "RequestOwnerAuthorization success", queryPersonalInfo.getData());
    }

    public void deliverResult(SyncResult<Object> syncResult) {
        // With a null callback or result nothing is delivered.
        if (this.callback != null && syncResult != null) {
            this.callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }

    @Override
    public SyncResult<Object> doInBackground() {
        return requestAuthorization();
    }

    @Override
    public void onPostExecute(Object syncResult) {
        // A non-SyncResult argument throws ClassCastException.
        deliverResult((SyncResult) syncResult);
    }
}
