/*
 * doInBackground fetches the skills JSON, parses it into HomeSkill objects, writes them to the
 * store and returns them. onPostExecute forwards that SyncResult to the callback. The store is
 * written on the background thread before the result is returned, so by the time the callback
 * runs, the store already holds the new skills.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.db.store.HomeSkillDbManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeSkill;

import java.util.List;

/**
 * Reads the skill services of a home from the cloud (all of them, or the one with the given id),
 * keeps them in the local skill store that HomeSkillHelper reads, and hands them to the callback.
 */
public class SkillQueryTask extends BaseTask {
    public static final String TAG = "SkillQueryTask";

    public final String homeId;

    /**
     * Passed with homeId to CloudApi.getSkillServices, which picks either the one skill or all of
     * them.
     */
    public final String homeSkillId;

    public final BaseCallback<List<HomeSkill>> callback;

    public SkillQueryTask(String homeId, String homeSkillId, BaseCallback<List<HomeSkill>> callback) {
        this.homeId = homeId;
        this.homeSkillId = homeSkillId;
        this.callback = callback;
    }

    @Override
    public SyncResult<List<HomeSkill>> doInBackground() {
        SyncResult<String> result = CloudApi.getSkillServices(homeId, homeSkillId);
        // A null reply from the cloud call is mapped to -1 instead of failing on isSuccess.
        if (result == null) {
            return new SyncResult<>(-1, "get skill services fail");
        }
        if (!result.isSuccess()) {
            Log.warn(true, TAG, "get skill services fail, code = ", result.getCode());
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        List<HomeSkill> skills = JsonUtil.parseArray(result.getData(), HomeSkill.class);
        // Only a null parse result is rejected, and in that case the store is not touched.
        if (skills == null) {
            return new SyncResult<>(-1, "invalid response data format");
        }
        // Reached only after a successful cloud call and parse, so the store never gets partial or
        // failed data.
        HomeSkillDbManager.getInstance().put(skills);
        return new SyncResult<>(0, "success", skills);
    }

    @Override
    public void onPostExecute(Object result) {
        // The cast holds because doInBackground only returns SyncResult<List<HomeSkill>>.
        SyncResult<List<HomeSkill>> syncResult = (SyncResult<List<HomeSkill>>) result;
        if (callback != null && syncResult != null) {
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }
}
