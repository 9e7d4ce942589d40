/*
 * doInBackground turns the whole skill list into one JSON string and returns the cloud's
 * SyncResult unchanged. onPostExecute casts that result back and reports it.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.List;

/**
 * Sends skill data to the cloud (CloudApi.updateSkillData, under the given id) and passes the
 * reply to the callback, when there is one.
 */
public class SkillDataUploader extends BaseTask {
    public final String id;

    public final List<SkillInfo> skillInfos;

    public final BaseCallback<String> callback;

    public SkillDataUploader(String id, List<SkillInfo> skillInfos, BaseCallback<String> callback) {
        this.id = id;
        this.skillInfos = skillInfos;
        this.callback = callback;
    }

    @Override
    public SyncResult<String> doInBackground() {
        // Neither the id nor the list is checked before the call.
        return CloudApi.updateSkillData(id, JsonUtil.toJsonString(skillInfos));
    }

    @Override
    public void onPostExecute(Object result) {
        // The raw BaseTask type makes result an Object. The cast holds because doInBackground only
        // returns SyncResult<String>.
        SyncResult<String> syncResult = (SyncResult<String>) result;
        if (callback != null && syncResult != null) {
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }
}
