/*
 * Fetches one rule by id in the background and hands the outcome to a callback. doInBackground
 * calls CloudApi.getRule, parses the returned string as a JSON array and turns only its first
 * element into a RuleInfoEntity. onPostExecute then passes the result's code, message and data to
 * the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.rule.RuleInfoEntity;

/**
 * 获取规则的请求任务
 */
public class GetRuleTask extends BaseTask
{
    public static final String TAG = "vqb";

    public static final int SUCCESS_CODE = 0;

    public String ruleId;

    public BaseCallback<RuleInfoEntity> callback;

    /**
     * 获取规则的请求任务
     *
     * @param ruleId 规则id
     * @param callback 回调
     */
    public GetRuleTask(String ruleId, BaseCallback<RuleInfoEntity> callback)
    {
        this.callback = callback;
        this.ruleId = ruleId;
    }

    @Override
    public SyncResult<RuleInfoEntity> doInBackground()
    {
        if (TextUtils.isEmpty(ruleId))
        {
            // An empty or null ruleId is rejected with code -1 before any request is made.
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"}, -1, "invalid parameter data");
        }

        SyncResult result = CloudApi.getRule(ruleId);
        if (!result.isSuccess())
        {
            // A failed request is rebuilt from only its code and message.
            return new SyncResult(result.getCode(), result.getMsg());
        }
        JSONArray array = JsonUtil.parseArray((String)result.getData());
        if (array != null && array.size() > 0)
        {
            RuleInfoEntity entity = JsonUtil.parseObject(array.get(0).toString(), RuleInfoEntity.class);
            if (entity == null)
            {
                // An unparsable first element, like an empty array below, is still reported with
                // SUCCESS_CODE, so code 0 alone does not mean an entity was found.
                return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"get rule is empty"}, SUCCESS_CODE, " GetRuleListTask empty");
            }
            return new SyncResult(SUCCESS_CODE, " GetRuleListTask success", entity);
        }
        else
        {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"data can't parse"}, SUCCESS_CODE, " GetRuleListTask empty");
        }
    }

    @Override
    public void onPostExecute(Object result)
    {
        deliverResult((SyncResult<RuleInfoEntity>)result);
    }

    public void deliverResult(SyncResult<RuleInfoEntity> result)
    {
        // A null callback or a null result drops the outcome silently.
        if (callback != null && result != null)
        {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
