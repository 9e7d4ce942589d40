/*
 * Sends a scene JSON string to the cloud as a rule update in the background and reports the
 * outcome to a callback. onPostExecute casts its Object argument back to a result and forwards its
 * code, message and data through notifyResult.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

/**
 * update scene
 */
public class UpdateSceneTask extends BaseTask {
    public static final String TAG = "ytb";

    public BaseCallback<Object> callback;

    public String sceneJson;

    public UpdateSceneTask(String sceneJson, BaseCallback<Object> callback) {
        this.sceneJson = sceneJson;
        this.callback = callback;
    }

    // Notify the application layer of the result
    public void notifyResult(SyncResult<Object> result) {
        // A null callback or null result is ignored, so nothing is reported in that case.
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public SyncResult<Object> doInBackground() {
        if (TextUtils.isEmpty(sceneJson)) {
            // A null or empty string is rejected with code -1 before any network call, with the
            // warning built by WarningSyncResultFactory under TAG.
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"}, -1, "invalid parameter data");
        }

        SyncResult<String> updateResult = CloudApi.updateRule(sceneJson);
        if (!updateResult.isSuccess()) {
            // Only the failed update's code and message are carried over, and its data is dropped.
            return new SyncResult<>(updateResult.getCode(), updateResult.getMsg());
        }
        Log.info(true, TAG, new Object[]{"doInBackground UpdateSceneTask success"});
        // On success, code 0 is returned along with the response data from updateRule.
        return new SyncResult<>(0, " UpdateSceneTask success", updateResult.getData());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object result) {
        notifyResult((SyncResult<Object>) result);
    }
}
