/*
 * Posts a caller-supplied request body, with the agent headers, to the scenario cloud-inquiry
 * endpoint and hands the outcome to a callback. The background step builds a SyncResult, and the
 * post-execute step passes it to the callback's onResult.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.Method;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RestfulUtil;

import java.util.Map;

public class ScenarioCloudInquiryTask extends BaseTask<String> {
    public static final String TAG = "mhb";

    public BaseCallback<String> callback;

    public String requestBody;

    public ScenarioCloudInquiryTask(String requestBody, BaseCallback<String> callback) {
        this.requestBody = requestBody;
        this.callback = callback;
    }

    public void deliverResult(SyncResult<String> aResult) {
        // Skipped silently when either the callback or the result is null, so the caller hears
        // nothing in that case.
        if (callback != null && aResult != null) {
            callback.onResult(aResult.getCode(), aResult.getMsg(), aResult.getData());
        }
    }

    @Override
    public SyncResult<String> doInBackground() {
        // A null or empty body returns code -1 at once and makes no network call.
        if(TextUtils.isEmpty(requestBody)){
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"}, -1, "invalid parameter data");
        }
        Map<String, String> headerMap = AgentManager.getAgentHeaders();
        String url =
                CloudApi.getScenarioBaseUrl() + "/scenario-manager/v1/scenarios/cloud-inquiry";
        SyncResult<String> syncResult =
                RestfulUtil.syncRequest(Method.POST, url, requestBody, headerMap, true);
        // On failure only the code and message are kept, and any response data is dropped.
        if (!syncResult.isSuccess()) {
            return new SyncResult<>(syncResult.getCode(), syncResult.getMsg());
        }
        Log.info(true, TAG, "doInBackground GetScenarioCommonSettingsTask success");
        // Success is reported as code 0 with the raw response string as data.
        return new SyncResult<>(0, " GetScenarioCommonSettingsTask success", syncResult.getData());
    }

    @Override
    public void onPostExecute(SyncResult<String> aResult) {
        deliverResult(aResult);
    }
}
