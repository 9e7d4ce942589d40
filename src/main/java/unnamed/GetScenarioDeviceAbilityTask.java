/*
 * Sends the device-info payload as a POST to the scenario ability query endpoint in the background
 * and hands the raw response text to a callback. doInBackground builds the URL and headers and
 * returns a SyncResult, and onPostExecute then passes that result's code, message and data on to
 * the callback.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.Method;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RestfulUtil;

import java.util.Map;

/**
 * Used to get the  Device's ability
 */
public class GetScenarioDeviceAbilityTask extends BaseTask {

    public static final String TAG = "qmb";
    public static final String APP_VERSION = "1179750";

    public BaseCallback<String> callback;
    public DeviceInfoPayload request;

    public GetScenarioDeviceAbilityTask(DeviceInfoPayload request, BaseCallback<String> callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object syncResult) {
        // The cast holds because every return path of doInBackground yields a SyncResult<String>.
        deliverResult((SyncResult<String>) syncResult);
    }

    public void deliverResult(SyncResult<String> result) {
        // Nothing is delivered when no callback was given or the result is null.
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public SyncResult<String> doInBackground() {
        // A null request returns code -1 at once, without any network call.
        if (request == null) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"},
                    -1, "invalid parameter data");
        }
        String url = CloudApi.getScenarioBaseUrl() + "/scenario-manager/v3/ability/query";

        Map<String, String> headers = AgentManager.createHeaders();
        headers.put("x-eca-app-version", APP_VERSION);
        headers.put("x-os", "harmony");
        SyncResult<String> resp = RestfulUtil.syncRequest(Method.POST, url, request, headers, true);
        // On failure only the code and message are kept, and the response data is dropped.
        if (!resp.isSuccess()) {
            return new SyncResult<>(resp.getCode(), resp.getMsg());
        }
        Log.info(true, TAG, "doInBackground GetScenarioDeviceAbilityTask success");
        return new SyncResult<>(0, " GetScenarioDeviceAbilityTask success", resp.getData());
    }
}
