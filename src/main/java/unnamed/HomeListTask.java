/*
 * Fetches the user's home list in the background and reports it through a callback. doInBackground
 * picks the route: in the default cloud environment it calls NfcCloudApi.getHomes. Otherwise it
 * needs a non-empty access token from BaseDeviceEnvironment and calls
 * CloudApiRequests.getUserHomes. Either route maps the reply to a SyncResult<Object> with code 0
 * and the data on success, -1 for a null reply, or the reply's own code and message on failure;
 * onPostExecute hands that to deliverResult.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

public class HomeListTask extends BaseTask {
    public static final String TAG = "krb";

    public BaseCallback<Object> callback = null;

    public HomeListTask(BaseCallback<Object> callback) {
        this.callback = callback;
    }

    private SyncResult<Object> requestHomeListWithToken() {
        SyncResult<Object> ret;
        Log.info(true, TAG, "GetHomeListTask request");

        String accessToken = BaseDeviceEnvironment.getAccessToken();
        // A null or empty token ends the request here with code -1, before any cloud call is made.
        if (TextUtils.isEmpty(accessToken)) {
            Object[] objArr = new Object[1];
            objArr[0] = "GetHomeListTask request accessToken is null";
            return WarningSyncResultFactory.createResult(true, TAG, objArr, -1, "at is null");
        }

        SyncResult<String> result = CloudApiRequests.getUserHomes();
        if (result == null) {
            ret = new SyncResult<Object>(-1, "result is null");
        } else if (result.isSuccess()) {
            ret = new SyncResult<Object>(0, " GetHomeListTask success", result.getData());
        } else {
            Log.warn(true, TAG, "GetHomeListTask request fail:", result.getCode(), ", ", result.getMsg());
            // The failing code and message pass through unchanged, and data stays null.
            ret = new SyncResult<Object>(result.getCode(), result.getMsg());
        }

        return ret;
    }

    private SyncResult<Object> requestHomeListViaOpenApi() {
        SyncResult<Object> ret;
        Log.info(true, TAG, "GetHomeListTask requestOpenApi");

        SyncResult<String> result = NfcCloudApi.getHomes();
        if (result == null) {
            ret = new SyncResult<Object>(-1, "result is null");
        } else if (result.isSuccess()) {
            ret = new SyncResult<Object>(0, " GetHomeListTask success", result.getData());
        } else {
            Log.warn(true, TAG, "GetHomeListTask requestOpenApi fail:", result.getCode(), ", ", result.getMsg());
            ret = new SyncResult<Object>(result.getCode(), result.getMsg());
        }

        return ret;
    }

    /**
     * Does nothing when either callback or result is null; on failure paths the callback gets null
     * data.
     */
    public void deliverResult(SyncResult<Object> result) {
        if (this.callback != null && result != null) {
            this.callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public SyncResult<Object> doInBackground() {
        SyncResult<Object> ret;
        if (CloudEnvUtil.isDefaultCloudEnv()) {
            ret = requestHomeListViaOpenApi();
        } else {
            ret = requestHomeListWithToken();
        }

        return ret;
    }

    @Override
    public void onPostExecute(Object data) {
        // The cast assumes data is the SyncResult returned by doInBackground; any other type
        // throws ClassCastException.
        deliverResult((SyncResult<Object>) data);
    }
}
