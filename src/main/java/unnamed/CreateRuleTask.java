/*
 * Creates a rule from the stored rule string through CloudApi.createRule and reports the outcome
 * to a callback. doInBackground builds a SyncResult, and onPostExecute casts its argument to
 * SyncResult and hands it to notifyResult, which forwards the code, message and data to the
 * callback.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

public class CreateRuleTask extends BaseTask {
    public static final String TAG = "o6a";
    public BaseCallback<Object> callback;
    public String ruleData;

    public CreateRuleTask(String rule, BaseCallback<Object> baseCallback) {
        this.ruleData = rule;
        this.callback = baseCallback;
    }

    public void notifyResult(SyncResult<Object> syncResult) {
        // Nothing is reported when either the callback or the result is null.
        if (!(this.callback == null || syncResult == null)) {
            this.callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }

    public SyncResult<Object> doInBackground() {
        if (this.ruleData == null) {
            // A null rule never reaches the cloud call; the factory gets code -1 and the message
            // "invalid parameter data".
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"}, -1, "invalid parameter data");
        }
        SyncResult createRule = CloudApi.createRule(this.ruleData);
        if (!createRule.isSuccess()) {
            // On failure only the cloud code and message are kept, and the cloud data is dropped.
            return new SyncResult<>(createRule.getCode(), createRule.getMsg());
        }
        Log.info(true, TAG, "doInBackground CreateRuleTask success");
        // On success the code becomes 0 and the cloud data is passed through unchanged.
        return new SyncResult<>(0, " CreateRuleTask success", createRule.getData());
    }

    public void onPostExecute(Object result) {
        notifyResult((SyncResult) result);
    }
}
