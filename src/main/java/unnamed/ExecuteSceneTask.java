/*
 * Triggers one rule by id in the background through CloudApi.triggerRules and passes the outcome
 * to a callback. doInBackground turns an empty id, a failed call or a success into a SyncResult,
 * and onPostExecute forwards its code, message and data to the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.devicemanager.entity.RuleListEntity;

import java.util.ArrayList;
import java.util.List;

public class ExecuteSceneTask extends BaseTask {
    /**
     * Initial capacity of the rule list, of which buildRuleList fills only one slot.
     */
    public static final int RULE_LIST_SIZE = 10;

    public BaseCallback<Object> callback;

    public String ruleId;

    public static final String TAG = "m7b";

    public ExecuteSceneTask(String ruleId, BaseCallback<Object> callback) {
        this.ruleId = ruleId;
        this.callback = callback;
    }

    public static List<RuleListEntity.RuleIdModel> buildRuleList(String ruleId) {
        RuleListEntity.RuleIdModel ruleIdModel = new RuleListEntity.RuleIdModel();
        ruleIdModel.setRuleId(ruleId);
        List<RuleListEntity.RuleIdModel> ruleList = new ArrayList(RULE_LIST_SIZE);
        ruleList.add(ruleIdModel);
        return ruleList;
    }

    public void notifyResult(SyncResult<Object> result) {
        // Nothing is reported when either the callback or the result is null.
        if (this.callback != null) {
            if (result != null) {
                this.callback.onResult(result.getCode(), result.getMsg(), result.getData());
            }
        }
    }

    @Override
    public SyncResult<Object> doInBackground() {
        if (TextUtils.isEmpty(ruleId)) {
            // An empty or null id fails locally with code -1 and the cloud is not called.
            return WarningSyncResultFactory.createResult(true, TAG, new Object[] {"invalid parameter"},
                    -1, "invalid parameter data");
        } else {
            RuleListEntity ruleListEntity = new RuleListEntity();
            ruleListEntity.setRules(buildRuleList(ruleId));
            SyncResult result = CloudApi.triggerRules(ruleListEntity);
            if (!result.isSuccess()) {
                // A failure keeps the cloud's code and message but carries no data.
                return new SyncResult<>(result.getCode(), result.getMsg());
            }
            // Success is code 0; the cloud result's data is not passed on.
            return SyncResultFactory.logAndCreate(true, TAG,
                    new Object[] {"doInBackground ExecuteSceneTask success"},
                    0, " ExecuteSceneTask success");
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // Casts back to the SyncResult type that doInBackground produces.
        notifyResult((SyncResult<Object>) result);
    }

}
